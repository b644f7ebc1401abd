package com.valtador.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	static class Receiver extends ContextWrapper implements VolleyTool.MyVolleyGetInterface {
		final List<Object> got = new ArrayList<>();

		Receiver() {
			super(RuntimeEnvironment.getApplication());
		}

		public void dealDataGet(String response) {
			got.add(response);
		}

		public void error(VolleyError error) {
			got.add(error);
		}

		Object await() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (got.isEmpty() && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			return got.get(0);
		}
	}

	@Test
	public void getDataGetHandsTheBodyOrTheFailureToTheContext() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
		try {
			Receiver ok = new Receiver();
			new VolleyTool(ok).getDataGet(url);
			assertEquals("hello", ok.await());
		} finally {
			server.stop(0);
		}

		Receiver failed = new Receiver();
		new VolleyTool(failed).getDataGet(url);
		assertTrue(failed.await() instanceof VolleyError);
	}

	@Test
	public void fileWriteReadWritesReadsOverwritesAndDeletes() {
		FileWriteRead file = new FileWriteRead("note.txt");
		assertNull(file.file_read());
		file.file_write("第一");
		assertEquals("第一", new FileWriteRead("note.txt").file_read());
		file.file_write("2");
		assertEquals("2", file.file_read());
		file.file_delect();
		assertNull(file.file_read());
	}

	@Test
	public void inputStringTimeFormatsWithThePattern() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			assertEquals("2026-12-10 08:30:05", new MyTime().InputStringTime(1796891405000L, "yyyy-MM-dd HH:mm:ss"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
