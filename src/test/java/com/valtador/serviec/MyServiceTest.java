package com.valtador.serviec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;
import com.valtador.data.Connector;
import com.valtador.main.NewsTS;
import com.valtador.quanlian.R;
import com.valtador.tool.FileWriteRead;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import usercenter.UserCenterStub;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
	private static final String USER_CENTER = Connector.UserCenterUrl;
	private UserCenterStub stub;
	private Application app;

	@Before
	public void pointTheAppAtTheStandIn() throws Exception {
		stub = new UserCenterStub(Paths.get("stubs/usercenter/sample.tsv"));
		Connector.UserCenterUrl = "http://127.0.0.1:" + stub.start(0) + UserCenterStub.PATH + "?";
		new FileWriteRead("userid").file_write("7");
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopTheStandIn() {
		stub.stop();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private Notification pollOnce(Class<? extends android.app.Service> service) throws InterruptedException {
		// A notification posted in the same second replaces the one before it: look for a new one.
		final List<Notification> before = notifications();
		Robolectric.buildService(service).create().startCommand(0, 1);
		idleUntil(() -> !before.containsAll(notifications()));
		List<Notification> now = notifications();
		now.removeAll(before);
		return now.get(0);
	}

	private static String openedId(Notification n) {
		Intent opened = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NewsTS.class.getName(), opened.getComponent().getClassName());
		return opened.getStringExtra("wenzhangId");
	}

	@Test
	public void bothServicesNotifyTheNewestUnreadMessageAndMarkItRead() throws Exception {
		new FileWriteRead("token").file_write("token-of-7");

		Notification first = pollOnce(MyService.class);
		assertEquals("快递到了", first.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("您的快递已放在门卫室。", first.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("102", openedId(first));
		idleUntil(() -> !ShadowLog.getLogsForTag("更改消息状态").isEmpty());

		Notification second = pollOnce(MyService2.class);
		assertEquals("物业通知", second.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("101", openedId(second));
	}

	@Test
	public void aRefusedTokenPostsNoNotification() throws Exception {
		new FileWriteRead("token").file_write("wrong");
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		idleUntil(() -> !ShadowLog.getLogsForTag("消息解析错误").isEmpty());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void destroyingEitherServiceStartsBoth() {
		for (Class<? extends android.app.Service> service : java.util.Arrays.asList(MyService.class, MyService2.class)) {
			Robolectric.buildService(service).create().destroy();
			assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
			assertEquals(MyService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		}
	}

	@Test
	public void theNotificationOpensThePageOfItsMessage() throws Exception {
		new FileWriteRead("token").file_write("token-of-7");
		Intent opened = shadowOf(pollOnce(MyService2.class).contentIntent).getSavedIntent();

		NewsTS page = Robolectric.buildActivity(NewsTS.class, opened).setup().get();
		assertEquals(Connector.Url + "?msgid=102", ((WebView) page.findViewById(R.id.web)).getUrl());
	}

	@Test
	public void theServicesPostOverHttpsToTheUserCenterBesideTheWebApp() throws Exception {
		URL page = new URL(Connector.Url);
		assertEquals("https", page.getProtocol());
		assertEquals(new URL(page, "Services/UserCenter.ashx?").toString(), USER_CENTER);
	}

	private static long pollers(Class<?> service) {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getEnclosingClass() == service).count();
	}

	@Test
	public void eachServiceKeepsOnePollerAndEndsItWhenDestroyed() throws Exception {
		for (Class<? extends android.app.Service> service : java.util.Arrays.asList(MyService.class, MyService2.class)) {
			long before = pollers(service);
			ServiceController<? extends android.app.Service> controller = Robolectric.buildService(service).create().startCommand(0, 1).startCommand(0, 2);
			assertEquals(before + 1, pollers(service));
			controller.destroy();
			idleUntil(() -> pollers(service) == before);
		}
	}
}
