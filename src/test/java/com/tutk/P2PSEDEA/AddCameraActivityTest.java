/*
 * Tests the add-camera screen end to end under Robolectric. Its counterparts are a camera device
 * on a local port that answers the LAN search and a push server that records registrations, both
 * reached through system properties set before each test. One test searches, picks a found camera,
 * adds it and expects a saved row and a push registration for its UID. The other submits the add
 * dialog with each rejected input in turn. Helpers open screens through the home bar, fill and
 * submit the dialog, and read the latest warning.
 */
package com.tutk.P2PSEDEA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.CameraDevice;
import standin.PushServer;

@RunWith(RobolectricTestRunner.class)
public class AddCameraActivityTest {
	static final String UID1 = "AAAAAAAAAAAAAAAAAAA1";
	static final String UID2 = "BBBBBBBBBBBBBBBBBBB2";
	private CameraDevice device;
	private PushServer server;

	@Before
	public void startStandIns() throws Exception {
		// Port 0 lets the system pick a free port. Each following argument gives a camera as its
		// UID, then =, then its password.
		device = new CameraDevice(0, UID1 + "=pass1", UID2 + "=pass2");
		// Passing the chosen port through a system property lets the app's LAN search reach this
		// device.
		System.setProperty("iotc.lan.port", String.valueOf(device.getPort()));
		server = new PushServer(0);
		System.setProperty("push.server", server.getUrl());
	}

	@After
	public void stopStandIns() {
		// Both are closed after every test, so the next test binds new ports and starts with no
		// registrations.
		device.close();
		server.stop();
	}

	/** Opens a screen from the home screen's bar, as its user would. */
	static <T extends android.app.Activity> T openFromHome(int radio, Class<T> screen) {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(radio).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Fails if the bar's button starts a different screen than the one expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static AlertDialog enter(AddCameraActivity activity, String uid, String name, String password) {
		activity.findViewById(R.id.bm_add_device_bt).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Passing null keeps whatever UID the dialog already holds, such as one filled in from the
		// picked row.
		if (uid != null) {
			((EditText) dialog.findViewById(R.id.etUserUID)).setText(uid);
		}
		((EditText) dialog.findViewById(R.id.etUserName)).setText(name);
		((EditText) dialog.findViewById(R.id.etPassWord)).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted, such as toasts and dialogs shown
		// after saving.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static String warning() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void searchPickAndAddRegistersCameraForPush() throws Exception {
		AddCameraActivity activity = openFromHome(R.id.radio_addcamera, AddCameraActivity.class);
		ListView list = activity.findViewById(R.id.bm_caream_list);
		// Checked straight after setup: a search run on the main thread would already have filled
		// the list.
		assertEquals("the search must not hold up the screen", 0, list.getAdapter().getCount());
		// Waits until both cameras have answered the search.
		WelcomeActivityTest.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Cameras found(2)", ((TextView) activity.findViewById(R.id.bm_caream_count)).getText().toString());

		// Picks the second row, position 1, which must hold UID2; its background must then have a
		// nonzero color.
		list.performItemClick(null, 1, 1);
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.caream_name);
		assertEquals(UID2, row.getText().toString());
		assertNotEquals(0, ((ColorDrawable) ((android.view.View) row.getParent()).getBackground()).getColor());

		AlertDialog dialog = enter(activity, null, "Porch", "pass2");
		assertEquals(UID2, ((EditText) dialog.findViewById(R.id.etUserUID)).getText().toString());
		assertEquals("Camera added", ShadowToast.getTextOfLatestToast());
		DeviceInfo saved = new DatabaseManager(activity).getDevices().get(0);
		assertEquals(UID2, saved.UID);
		assertEquals("Porch", saved.NickName);
		// 0 is the connection type for a camera added by UID.
		assertEquals(0, saved.mConnType);

		WelcomeActivityTest.waitFor(() -> !server.registrations().isEmpty());
		Map<String, String> registration = server.registrations().get(0);
		// Type 2 marks the registration of a camera's UID, as opposed to 0 for the phone itself.
		assertEquals("2", registration.get("type"));
		assertEquals(UID2, registration.get("uid"));
	}

	@Test
	public void dialogChecksEachFieldAndDuplicates() {
		IVTCameraApp app = (IVTCameraApp) RuntimeEnvironment.getApplication();
		// Saves UID1 directly and reloads the shared lists, so the dialog's duplicate check has a
		// camera to match.
		new DatabaseManager(app).addDevice("Door", UID1, "", "", "admin", "pass1", 3, 0, 0, 0, "", 0);
		app.loadDevices();
		AddCameraActivity activity = openFromHome(R.id.radio_addcamera, AddCameraActivity.class);

		// Each call leaves only one field wrong, so each warning concerns just that field; the
		// expected texts are the app's English strings.
		enter(activity, UID2, "", "pass2");
		assertEquals("Please enter the camera name", warning());
		enter(activity, "", "Porch", "pass2");
		assertEquals("Please enter the camera UID", warning());
		enter(activity, "SHORTUID", "Porch", "pass2");
		assertEquals("The UID must be 20 characters", warning());
		enter(activity, UID2, "Porch", "");
		assertEquals("Please enter the security code", warning());
		// UID1 in lowercase must still count as already listed, so the duplicate check is expected
		// to ignore case.
		enter(activity, UID1.toLowerCase(), "Porch", "pass1");
		assertEquals("This camera is already in the list", warning());
		// No rejected entry was saved, so only the row added directly remains.
		assertEquals(1, new DatabaseManager(app).getDevices().size());
	}
}
