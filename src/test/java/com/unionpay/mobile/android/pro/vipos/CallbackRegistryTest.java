package com.unionpay.mobile.android.pro.vipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CallbackRegistryTest {

	static class Callback implements com.unionpay.mobile.android.pro.vipos.callback.b {
		final String key;
		final List<String> calls = new ArrayList<>();
		a registry;

		Callback(String key) {
			this.key = key;
		}

		public String c() {
			return key;
		}

		public void a(a registry) {
			this.registry = registry;
		}

		public void a(String s, String s1) {
			calls.add(s + s1);
		}

		public void a() {
			calls.add("c");
		}

		public void b() {
			calls.add("released");
		}
	}

	@Test
	public void registersSetsTheActiveKeyDispatchesAndReleases() {
		b registry = b.a();
		Callback first = new Callback("A");
		Callback other = new Callback("B");
		Callback sameKey = new Callback("A");
		registry.a(first);
		registry.a(other);
		registry.a(sameKey);

		final int[] told = new int[1];
		registry.a(() -> told[0]++);
		assertSame(registry, first.registry);
		assertSame(registry, other.registry);
		assertNull(sameKey.registry);

		registry.a("A", "ABCD1234");
		assertEquals("ABCD", registry.b());
		assertEquals(1, told[0]);

		registry.b("x", "y");
		registry.c();
		assertEquals("[xy, c]", first.calls.toString());
		assertEquals("[]", other.calls.toString());
		assertEquals("[]", sameKey.calls.toString());

		registry.d();
		assertEquals("[xy, c, released]", first.calls.toString());
		assertEquals("[released]", other.calls.toString());
		registry.a(sameKey);
		registry.c();
		assertEquals("[c]", sameKey.calls.toString());
	}
}
