/*
 * Tests the camera list and the camera editor against a CameraDevice that knows UID1 and UID2. The
 * database holds three cameras, Door with the right password, Porch with a wrong one, and Garage
 * with a UID the device doesn't know, so all three connection results appear. openList, which
 * other tests reuse, opens the list from home and polls until no camera is still Connecting. Each
 * row's arrow opens EditDeviceActivity for that camera, and the editor's save writes the name and
 * password back to the database.
 */
package com.tutk.P2PSEDEA;

import static com.tutk.P2PSEDEA.AddCameraActivityTest.UID1;
import static com.tutk.P2PSEDEA.AddCameraActivityTest.UID2;
import static com.tutk.P2PSEDEA.AddCameraActivityTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import standin.CameraDevice;

@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest {
	private CameraDevice device;
	private IVTCameraApp app;

	@Before
	public void setUp() throws Exception {
		// The device answers for UID1 with pass1 and for UID2 with pass2.
		device = new CameraDevice(0, UID1 + "=pass1", UID2 + "=pass2");
		System.setProperty("iotc.lan.port", String.valueOf(device.getPort()));
		app = (IVTCameraApp) RuntimeEnvironment.getApplication();
		DatabaseManager db = new DatabaseManager(app);
		db.addDevice("Door", UID1, "", "", "admin", "pass1", 3, 0, 0, 0, "", 0);
		// "wrong" differs from pass2, so the device replies WRONG_PASSWORD and the row shows
		// "Wrong password".
		db.addDevice("Porch", UID2, "", "", "admin", "wrong", 3, 0, 0, 0, "", 0);
		// The device doesn't know this UID and stays silent; the request runs into Camera's 800 ms
		// timeout, connect returns CONNECTION_STATE_CONNECT_FAILED, and the row shows "Connection
		// failed".
		db.addDevice("Garage", "DDDDDDDDDDDDDDDDDDD4", "", "", "admin", "pass4", 3, 0, 0, 0, "", 0);
	}

	@After
	public void tearDown() {
		device.close();
	}

	/**
	 * getView with a null convertView builds a new row each call, so every read shows the
	 * adapter's current data.
	 */
	private static View row(ListView list, int position, int id) {
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position, id)).getText().toString();
	}

	/** Opens the camera list from home and waits until every connection check has answered. */
	static CameraListActivity openList() throws Exception {
		CameraListActivity activity = openFromHome(R.id.radio_camera, CameraListActivity.class);
		IVTCameraApp app = (IVTCameraApp) activity.getApplication();
		// waitFor checks DeviceList up to 100 times, 50 ms apart, running the main looper between
		// checks; the statuses are read once it returns.
		WelcomeActivityTest.waitFor(() -> app.DeviceList.stream().noneMatch(dev -> dev.Status.equals("Connecting")));
		return activity;
	}

	@Test
	public void listShowsStatusDeletesAndOpensEditor() throws Exception {
		CameraListActivity activity = openList();
		ListView list = activity.findViewById(R.id.caream_list);
		assertEquals(3, list.getCount());
		assertEquals("Door", text(list, 0, R.id.caream_name));
		assertEquals(UID1, text(list, 0, R.id.caream_info));
		assertEquals("Online", text(list, 0, R.id.caream_stutas));
		assertEquals("Wrong password", text(list, 1, R.id.caream_stutas));
		assertEquals("Connection failed", text(list, 2, R.id.caream_stutas));

		// Deleting row 1 (Porch) must shrink the database, both app lists and the adapter to two,
		// after which Garage moves to position 1.
		row(list, 1, R.id.delet).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, new DatabaseManager(app).getDevices().size());
		assertEquals(2, app.DeviceList.size());
		assertEquals(2, app.CameraList.size());
		assertEquals(2, list.getCount());
		assertEquals("Garage", text(list, 1, R.id.caream_name));

		// The arrow sets app.selectedDevice and app.selectedCamera to that row's camera before
		// starting the editor.
		row(list, 1, R.id.arrow).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditDeviceActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("DDDDDDDDDDDDDDDDDDD4", app.selectedDevice.UID);
		assertEquals("DDDDDDDDDDDDDDDDDDD4", app.selectedCamera.getUID());
	}

	@Test
	public void editorSavesNameAndPasswordAndRefusesEmptyName() throws Exception {
		CameraListActivity list = openList();
		// Nothing was deleted in this test, so position 1 is still Porch, which has the wrong
		// password.
		row((ListView) list.findViewById(R.id.caream_list), 1, R.id.arrow).performClick();
		EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(UID2, ((TextView) edit.findViewById(R.id.bm_uid)).getText().toString());

		((EditText) edit.findViewById(R.id.bm_name_edit)).setText("");
		edit.findViewById(R.id.btnOK).performClick();
		assertEquals("The camera name can not be empty",
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		// The refused save leaves Porch's stored name unchanged.
		assertEquals("Porch", new DatabaseManager(app).getDevices().get(1).NickName);

		((EditText) edit.findViewById(R.id.bm_name_edit)).setText("Back door");
		((EditText) edit.findViewById(R.id.bm_password_edit)).setText("pass2");
		edit.findViewById(R.id.btnOK).performClick();
		assertEquals("Camera saved", ShadowToast.getTextOfLatestToast());
		DeviceInfo saved = new DatabaseManager(app).getDevices().get(1);
		assertEquals("Back door", saved.NickName);
		assertEquals("pass2", saved.View_Password);

		// Takes the earliest started intent off the queue, so that the next call returns the one
		// the advanced button starts.
		shadowOf(edit).getNextStartedActivity();
		edit.findViewById(R.id.bm_arrow_bt_bg).performClick();
		assertEquals(AdvacedSetClassifyActivity.class.getName(),
				shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

		// The fresh list connects Porch with the saved pass2, so it now shows Online where it
		// showed Wrong password.
		list = openList();
		assertEquals("Online", text((ListView) list.findViewById(R.id.caream_list), 1, R.id.caream_stutas));
	}
}
