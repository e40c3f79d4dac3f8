/*
 * Starts one StubServer per JVM for all test classes and points the app at it through a system
 * property. It clears the stub's data and request log before each test, and provides waitUntil,
 * which lets background requests complete while the main looper runs.
 */
package com.garvalix.okserwis;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stub server, started once in this JVM on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Static, so it survives across test instances and classes in the same JVM.
	 */
	static StubServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			// Port 0 asks for a free port, and port() reports the one actually used.
			server = new StubServer(0, "stubs/server/data").start();
			System.setProperty("okserwis.server", "http://localhost:" + server.port() + "/");
		}
		// Clearing before every test keeps tests independent, and ids start again for each test.
		server.store.clear();
		server.requests.clear();
	}

	/** Runs the main looper until the condition holds (background requests answer meanwhile). */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Allows 20 seconds. Between checks, one idle runs the posted callbacks, and a 20 ms sleep
		// gives the server and worker threads time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
