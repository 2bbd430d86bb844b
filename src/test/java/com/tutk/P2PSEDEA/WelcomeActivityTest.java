/*
 * Tests the splash screen, push registration and the home bar, with a PushServer on a free port
 * whose URL goes into push.server. GCMRegistrar keeps the registration id and the
 * registered-on-server flag in shared preferences, which the tests read directly. launch and
 * waitFor are also used by the other test classes, so their timing affects those tests too.
 */
package com.tutk.P2PSEDEA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.PushServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private PushServer server;

	@Before
	public void startServer() throws Exception {
		server = new PushServer(0);
		System.setProperty("push.server", server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Launches the splash, waits it out and returns the screen it opened. */
	static Intent launch() throws InterruptedException {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Waits in real time, then runs whatever the main looper has queued; by then the splash
		// must be finishing and must have started its next screen.
		Thread.sleep(4300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	/**
	 * Checks the condition up to 100 times, sleeping 50 ms and running the main looper between
	 * checks, about five seconds in all. It returns quietly when time runs out, so callers assert
	 * afterwards.
	 */
	static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void firstLaunchOpensHomeAndGetsRegistrationIdNextLaunchRegistersIt() throws Exception {
		Intent home = launch();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		String regId = GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
		// The first launch leaves a registration id in preferences but sends nothing to the
		// server.
		assertNotEquals("", regId);
		assertTrue(server.registrations().isEmpty());

		// The second launch sends the stored id, which the server records with type "0".
		launch();
		waitFor(() -> GCMRegistrar.isRegisteredOnServer(RuntimeEnvironment.getApplication()));
		assertEquals(1, server.registrations().size());
		Map<String, String> registration = server.registrations().get(0);
		assertEquals(regId, registration.get("regId"));
		assertEquals("0", registration.get("type"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void serverDownUnregistersFromGcm() throws Exception {
		// register stores a fresh id with the on-server flag false; the server is then stopped,
		// and after the launch the id is removed and the flag stays false.
		GCMRegistrar.register(RuntimeEnvironment.getApplication(), "sender");
		server.stop();
		launch();
		waitFor(() -> GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()).isEmpty());
		assertEquals("", GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()));
		assertFalse(GCMRegistrar.isRegisteredOnServer(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void homeBarOpensItsScreenOnEveryTap() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// radio_camera comes twice to check that tapping an item already used still opens its
		// screen.
		int[] radios = {R.id.radio_camera, R.id.radio_record, R.id.radio_addcamera, R.id.radio_camera};
		Class<?>[] screens = {CameraListActivity.class, RecordListActivity.class, AddCameraActivity.class,
				CameraListActivity.class};
		for (int i = 0; i < radios.length; i++) {
			home.findViewById(radios[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
