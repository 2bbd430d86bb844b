/*
 * Drives the advanced-settings pages under Robolectric against a CameraDevice on a free UDP port,
 * with one saved camera "Door" whose password matches the device. Each test reaches a page through
 * openPage, going home, camera list, editor, category screen, then the chosen page. It changes a
 * setting through the page's widgets and reads back the value the device now keeps. setUp must set
 * iotc.lan.port before any screen opens, and tearDown closes the device's socket after each test.
 */
package com.tutk.P2PSEDEA;

import static com.tutk.P2PSEDEA.AddCameraActivityTest.UID1;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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
public class AdvacedSetActivityTest {
	private CameraDevice device;

	@Before
	public void setUp() throws Exception {
		device = new CameraDevice(0, UID1 + "=pass1");
		// Camera.send reads this property on every datagram, so each request the app makes reaches
		// this device.
		System.setProperty("iotc.lan.port", String.valueOf(device.getPort()));
		// The password pass1 matches the device's entry, so the connection check answers OK and
		// the camera ends Online.
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Door", UID1, "", "", "admin", "pass1", 3, 0, 0, 0, "", 0);
	}

	@After
	public void tearDown() {
		// Closing the socket ends CameraDevice.run, whose loop stops once the socket is closed.
		device.close();
	}

	/**
	 * Takes the intent the previous screen started and checks that it targets the expected class.
	 * It then builds and sets up that activity with the same intent, so its extras reach the new
	 * screen.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The camera list's arrow, the editor's advanced button, then one category's row. */
	static AdvacedSetActivity openPage(int row) throws Exception {
		// openList returns only after no camera is still Connecting, so the editor opens on a
		// checked camera.
		CameraListActivity list = CameraListActivityTest.openList();
		ListView cameras = list.findViewById(R.id.caream_list);
		// Row 0 is Door, the only camera; getView with no recycled view builds its row, and the
		// arrow opens the editor.
		cameras.getAdapter().getView(0, null, cameras).findViewById(R.id.arrow).performClick();
		EditDeviceActivity edit = next(list, EditDeviceActivity.class);
		edit.findViewById(R.id.bm_arrow_bt_bg).performClick();
		AdvacedSetClassifyActivity classify = next(edit, AdvacedSetClassifyActivity.class);
		// row is a view id on the category screen, such as R.id.txtVideoRow, and picks which page
		// opens.
		classify.findViewById(row).performClick();
		return next(classify, AdvacedSetActivity.class);
	}

	/**
	 * A page's rows are the children of R.id.layout; in each row, child 1 holds the control (a
	 * Spinner or a TextView).
	 */
	private static ViewGroup row(Activity page, int index) {
		return (ViewGroup) ((ViewGroup) page.findViewById(R.id.layout)).getChildAt(index);
	}

	@Test
	public void choiceIsReadFromCameraSentToItAndShownAgain() throws Exception {
		AdvacedSetActivity page = openPage(R.id.txtVideoRow);
		// The video page has three rows; its first spinner starts at position 1 because the
		// device's video_quality defaults to "1".
		assertEquals(3, ((ViewGroup) page.findViewById(R.id.layout)).getChildCount());
		Spinner quality = (Spinner) row(page, 0).getChildAt(1);
		assertEquals(1, quality.getSelectedItemPosition());
		quality.setSelection(3);
		// Running the main looper delivers the selection, and the page sends it, so the device
		// then keeps "3".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", device.setting(UID1, "video_quality"));

		// A fresh page reads the value from the camera again, so position 3 shows the stored
		// choice and not a default.
		page = openPage(R.id.txtVideoRow);
		assertEquals(3, ((Spinner) row(page, 0).getChildAt(1)).getSelectedItemPosition());
	}

	@Test
	public void eachChoicePageKeepsItsOwnSettings() throws Exception {
		// Parallel arrays give each page's row id, the key its last spinner writes, and its row
		// count. For i = 1, the recording page has 1 row, its spinner at index 0 is set to 2, and
		// recording_mode becomes "2".
		int[] rows = {R.id.txtEventSettingRow, R.id.txtRecordingModeRow, R.id.txtTimeModeRow};
		String[] keys = {"event_notification", "recording_mode", "ntp_server"};
		int[] counts = {2, 1, 2};
		for (int i = 0; i < rows.length; i++) {
			AdvacedSetActivity page = openPage(rows[i]);
			assertEquals(counts[i], ((ViewGroup) page.findViewById(R.id.layout)).getChildCount());
			Spinner last = (Spinner) row(page, counts[i] - 1).getChildAt(1);
			last.setSelection(2);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(keys[i], "2", device.setting(UID1, keys[i]));
		}
		// video_quality still holds its default "1", so none of these pages wrote another page's
		// key.
		assertEquals("1", device.setting(UID1, "video_quality"));
	}

	@Test
	public void securityCodeChecksFieldsThenChangesCameraAndDatabase() throws Exception {
		AdvacedSetActivity page = openPage(R.id.txtModifySecurityCodeRow);
		// Each entry is old, new and confirm code, and pairs with warnings[i]: an empty field, a
		// wrong old code, then codes that don't match.
		String[][] entries = {{"pass1", "", "new"}, {"bad", "new", "new"}, {"pass1", "new", "other"}};
		String[] warnings = {"All fields must be filled in", "The old security code is wrong",
				"The new security codes do not match"};
		for (int i = 0; i < entries.length; i++) {
			((EditText) page.findViewById(R.id.edtOldPassword)).setText(entries[i][0]);
			((EditText) page.findViewById(R.id.edtNewPassword)).setText(entries[i][1]);
			((EditText) page.findViewById(R.id.edtConfirmPassword)).setText(entries[i][2]);
			page.findViewById(R.id.btnOK).performClick();
			assertEquals(warnings[i], shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
			// After every refused entry the device still keeps pass1.
			assertEquals("pass1", device.setting(UID1, "password"));
		}
		((EditText) page.findViewById(R.id.edtConfirmPassword)).setText("new");
		page.findViewById(R.id.btnOK).performClick();
		assertEquals("Security code changed", ShadowToast.getTextOfLatestToast());
		assertEquals("new", device.setting(UID1, "password"));
		// Besides the camera, the saved camera's View_Password now holds the new code.
		assertEquals("new", new DatabaseManager(page).getDevices().get(0).View_Password);

		// Opening the list again connects with the stored code; Online shows that the device and
		// the database agree on "new".
		CameraListActivityTest.openList();
		assertEquals("Online", ((IVTCameraApp) page.getApplication()).DeviceList.get(0).Status);
	}

	@Test
	public void wifiAndDeviceInfoPages() throws Exception {
		AdvacedSetActivity wifi = openPage(R.id.txtWiFiRow);
		EditText ssid = wifi.findViewById(R.id.txtWiFiSSIDId);
		// The SSID field starts with the device's wifi_ssid default.
		assertEquals("standin-net", ssid.getText().toString());
		ssid.setText("home");
		((EditText) wifi.findViewById(R.id.edtWiFiPassword)).setText("secret");
		wifi.findViewById(R.id.btnOK).performClick();
		assertEquals("Wi-Fi network sent to the camera", ShadowToast.getTextOfLatestToast());
		assertEquals("home", device.setting(UID1, "wifi_ssid"));
		assertEquals("secret", device.setting(UID1, "wifi_password"));

		AdvacedSetActivity info = openPage(R.id.txtDeviceRow);
		// The device-info page has five rows; row 0's value is the device's model setting.
		assertEquals(5, ((ViewGroup) info.findViewById(R.id.layout)).getChildCount());
		assertEquals("Stand-in camera", ((TextView) row(info, 0).getChildAt(1)).getText().toString());
	}
}
