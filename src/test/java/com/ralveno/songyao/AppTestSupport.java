package com.ralveno.songyao;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import com.soldaren.commons.taskengine.AsyncTaskMgr;

import shopserver.ShopServer;

/**
 * Shared by the app's tests: one stand-in shop server for the test JVM, reached through the JVM's
 * proxy setting as the app's hosts are, and waiting for the app's background requests.
 */
public final class AppTestSupport {

	private static ShopServer server;

	private AppTestSupport() {
	}

	/** Starts the stand-in shop server once, with its seed, and points the proxy setting at it. */
	public static synchronized ShopServer server() {
		if (server == null) {
			try {
				// Port 0 takes any free port; requests reach it through the proxy properties set
				// below.
				server = ShopServer.start(0);
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
			// A JVM-wide setting, so every HTTP request in the tests goes to this server.
			// freshServer sets it again with the new port.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	/** A fresh server state from the seed, for tests that change it. */
	public static synchronized ShopServer freshServer() {
		if (server != null) {
			// The old server is stopped before a new one starts from the seed.
			server.stop();
			server = null;
		}
		return server();
	}

	/** Runs the main looper until the background requests are done and their replies handled. */
	public static void settle() {
		waitFor(() -> true);
	}

	/** Runs the main looper and the background requests until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		ThreadPoolExecutor pool = pool();
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// Idle means every task handed to the app's pool has completed.
			boolean idle = pool.getTaskCount() == pool.getCompletedTaskCount();
			if (idle && condition.getAsBoolean()) {
				// A second pass runs replies that the last task posted. If they queued more
				// requests, the loop goes on.
				shadowOf(Looper.getMainLooper()).idle();
				if (pool.getTaskCount() == pool.getCompletedTaskCount()) {
					return;
				}
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app's requests");
			}
			try {
				// A short sleep lets the worker threads run between looper passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the background requests are done, leaving their replies unhandled on the main looper. */
	public static void awaitRequests() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Unlike waitFor, this never runs the main looper, so replies stay queued for the test to
		// step through.
		for (ThreadPoolExecutor pool = pool(); pool.getTaskCount() != pool.getCompletedTaskCount(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app's requests");
			}
		}
	}

	private static ThreadPoolExecutor pool() {
		try {
			// Read by reflection, so the name must match AsyncTaskMgr's private pool field.
			Field field = AsyncTaskMgr.class.getDeclaredField("mThreadpool");
			field.setAccessible(true);
			return (ThreadPoolExecutor) field.get(AsyncTaskMgr.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
