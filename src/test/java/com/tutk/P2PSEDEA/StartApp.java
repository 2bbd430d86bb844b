package com.tutk.P2PSEDEA;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CameraDevice;
import standin.PushServer;

/**
 * Starts the app under Robolectric with its stand-ins (the push server and a camera device), the
 * way a user launches it: WelcomeActivity, the splash's wait, then the home screen. Launched twice,
 * as the second launch registers with the push server. Not part of the test run (its name):
 *   mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		PushServer server = new PushServer(0);
		System.setProperty("push.server", server.getUrl());
		// Port 0 picks a free port, which the next line passes to the IOTC requests.
		CameraDevice device = new CameraDevice(0, "AAAAAAAAAAAAAAAAAAA1=admin");
		System.setProperty("iotc.lan.port", String.valueOf(device.getPort()));
		// The first launch only obtains a registration id; the second sends it to the push server.
		for (int launch = 1; launch <= 2; launch++) {
			Intent next = WelcomeActivityTest.launch();
			Activity screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			System.out.println("Launch " + launch + " reached " + screen.getClass().getSimpleName() + ":");
			print(screen.getWindow().getDecorView(), "  ");
		}
		// Gives the registration sent during the second launch time to reach the server before its
		// record is printed.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Push server recorded: " + server.registrations());
		server.stop();
		device.close();
	}

	/**
	 * Prints visible TextViews depth-first, all at one indent. Visibility is checked only on
	 * TextViews, so children of a hidden ViewGroup are still printed.
	 */
	private static void print(View view, String indent) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
