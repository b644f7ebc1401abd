package com.valtador.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;
import com.valtador.data.Connector;
import com.valtador.quanlian.R;
import com.valtador.serviec.MyService;
import com.valtador.serviec.MyService2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private WebView web;

	@Before
	public void launch() {
		MainActivity.mUploadMessage = null;
		activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		web = (WebView) activity.findViewById(R.id.web);
	}

	/** The chrome client of the page's own WebView, through which X5 hands on the page's requests. */
	private android.webkit.WebChromeClient page() {
		return shadowOf((android.webkit.WebView) web.getView()).getWebChromeClient();
	}

	/** Takes the chooser that was started, checks it, and answers it. */
	private void answerChooser(int resultCode, Intent data) {
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		shadowOf(activity).receiveResult(chooser.intent, resultCode, data);
	}

	@Test
	public void startShowsTheWebAppAndStartsBothServices() {
		assertEquals(Connector.Url, web.getUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(MyService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void uploadHandsTheChosenFileToThePageThenTakesTheNext() {
		final List<Uri> received = new ArrayList<>();
		Uri file = Uri.parse("content://media/external/images/1");
		page().openFileChooser(received::add, "image/*", "");
		answerChooser(Activity.RESULT_OK, new Intent().setData(file));

		activity.chromeClient.openFileChooser(received::add, "");
		answerChooser(Activity.RESULT_CANCELED, null);

		assertEquals(file, received.get(0));
		assertNull(received.get(1));
		assertNull(MainActivity.mUploadMessage);
	}

	@Test
	public void aSecondUploadWhileOneIsPendingIsIgnored() {
		final List<Uri> first = new ArrayList<>();
		final List<Uri> second = new ArrayList<>();
		activity.chromeClient.openFileChooser(first::add);
		shadowOf(activity).getNextStartedActivityForResult();

		page().openFileChooser(second::add, "", "");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.EMPTY));
		assertEquals(1, first.size());
		assertTrue(second.isEmpty());
	}

	@Test
	public void fullscreenVideoTakesTheContainerAndBackLeavesIt() {
		FrameLayout container = (FrameLayout) activity.findViewById(R.id.video_fullView);
		View video = new View(activity);
		final List<String> hidden = new ArrayList<>();
		activity.chromeClient.onShowCustomView(video, () -> hidden.add("first"));
		assertSame(video, container.getChildAt(0));
		assertEquals(View.VISIBLE, container.getVisibility());
		assertEquals(View.INVISIBLE, web.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		activity.chromeClient.onShowCustomView(new View(activity), () -> hidden.add("second"));
		assertEquals(1, container.getChildCount());
		assertEquals("second", hidden.get(0));

		activity.onBackPressed();
		assertEquals("first", hidden.get(1));
		assertEquals(0, container.getChildCount());
		assertEquals(View.GONE, container.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		View loading = activity.chromeClient.getVideoLoadingProgressView();
		assertTrue(loading instanceof ProgressBar);
		assertSame(loading, activity.chromeClient.getVideoLoadingProgressView());
	}

	@Test
	public void geolocationPromptIsGranted() {
		final List<Boolean> allowed = new ArrayList<>();
		page().onGeolocationPermissionsShowPrompt("http://server.example", (origin, allow, retain) -> allowed.add(allow));
		assertEquals(true, allowed.get(0));
	}
}
