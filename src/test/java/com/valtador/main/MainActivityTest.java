package com.valtador.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.smtt.sdk.WebView;
import com.valtador.data.Connector;
import com.valtador.quanlian.R;
import com.valtador.serviec.MyService;
import com.valtador.serviec.MyService2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTheWebAppAndStartsBothServices() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

		WebView web = (WebView) activity.findViewById(R.id.web);
		assertEquals(Connector.Url, web.getUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(MyService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
