/*
 * Builds a settings page for the app's selected camera; the extra from picks one of seven page
 * kinds and its title. Pages 0 and 2 show a form from the layout with an OK button. The other
 * pages get rows built in code, each a label beside a value. A spinner sends its value to the
 * camera as soon as an entry is picked, while text rows only show what the camera reports. The
 * camera is connected before any value is read, and the page reads and writes the selected device
 * and camera that IVTCameraApp shares.
 */
package com.tutk.P2PSEDEA;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One category of the selected camera's settings, chosen by the extra "from" (0 to 6). Each
 * value is read from the camera when the page opens; a new choice is sent to it at once.
 */
public class AdvacedSetActivity extends Activity {
	/**
	 * One title per value of from, in the same order as the switch cases, from the security code
	 * at 0 to the device info at 6.
	 */
	private static final int[] TITLES = {R.string.txtModifySecurityCode, R.string.txtVideoSetting,
			R.string.txtWiFiSetting, R.string.txtEventSetting, R.string.txtRecordSetting,
			R.string.txtTimeSetting, R.string.txtDeviceInfo};
	private IVTCameraApp app;
	private MyCamera camera;
	private LinearLayout rows;
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_more_params);
		app = (IVTCameraApp) getApplication();
		camera = app.selectedCamera;
		// With no extra, from is 0 and the security-code page opens.
		from = getIntent().getIntExtra("from", 0);
		rows = (LinearLayout) findViewById(R.id.layout);
		((TextView) findViewById(R.id.bm_title_text)).setText(TITLES[from]);
		// Connects before the switch, because every case after 0 reads values with getSetting
		// straight away.
		camera.connect();
		switch (from) {
		case 0:
			showForm(R.id.passwordLayout);
			break;
		case 1:
			addChoice(R.string.txtVideoQuality, R.array.video_quality, "video_quality");
			addChoice(R.string.txtVideoFlip, R.array.video_flip, "video_flip");
			addChoice(R.string.txtEnvironment, R.array.environment_mode, "environment_mode");
			break;
		case 2:
			showForm(R.id.wifiSetLayout);
			((EditText) findViewById(R.id.txtWiFiSSIDId)).setText(camera.getSetting("wifi_ssid"));
			break;
		case 3:
			addChoice(R.string.txtMotionDetectionSetting, R.array.motion_detection, "motion_detection");
			addChoice(R.string.txtEventNotification, R.array.event_notification, "event_notification");
			break;
		case 4:
			addChoice(R.string.txtRecordingMode, R.array.recording_mode, "recording_mode");
			break;
		case 5:
			addChoice(R.string.txtTimeZoneSet, R.array.gmt_mode, "time_zone");
			addChoice(R.string.txtTimeServerSet, R.array.ntp_server, "ntp_server");
			break;
		// Covers 6 and any other value with text rows only; addInfo adds no listener, so none of
		// these values can be changed here.
		default:
			addInfo(R.string.txtDeviceModel, "model");
			addInfo(R.string.txtDeviceVersion, "version");
			addInfo(R.string.txtVenderName, "vendor");
			addInfo(R.string.txtStorageTotalSize, "total_size");
			addInfo(R.string.txtStorageFreeSize, "free_size");
		}
	}

	private void addRow(int label, View value) {
		LinearLayout row = new LinearLayout(this);
		TextView text = new TextView(this);
		text.setText(label);
		// Both views get width 0 and weight 1, so the label and the value each take half of the
		// row.
		row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(value, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows.addView(row);
	}

	private void addInfo(int label, String key) {
		TextView value = new TextView(this);
		value.setText(camera.getSetting(key));
		addRow(label, value);
	}

	/** A setting chosen from an array; the camera keeps the chosen index. */
	private void addChoice(int label, int array, final String key) {
		Spinner spinner = new Spinner(this);
		ArrayAdapter<CharSequence> choices = ArrayAdapter.createFromResource(this, array,
				android.R.layout.simple_spinner_item);
		choices.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(choices);
		String value = camera.getSetting(key);
		if (value != null) {
			// The stored value is an index into the array, so "2" selects the third entry. With no
			// stored value the spinner stays on its first entry.
			spinner.setSelection(Integer.parseInt(value));
		}
		// Read after setSelection, so the listener starts from the index already shown. A
		// selection event for that same index finds position equal to mCurrent and sends nothing.
		final int shown = spinner.getSelectedItemPosition();
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			private int mCurrent = shown;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// mCurrent moves only when the camera accepts the value, so after a refused send,
				// picking the same entry again sends it again.
				if (position != mCurrent && camera.setSetting(key, String.valueOf(position))) {
					mCurrent = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		addRow(label, spinner);
	}

	private void showForm(int form) {
		findViewById(form).setVisibility(View.VISIBLE);
		View ok = findViewById(R.id.btnOK);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showForm is called only for pages 0 and 2, so any page other than 0 here is the
				// Wi-Fi form.
				if (from == 0) {
					modifySecurityCode();
				} else {
					setWiFi();
				}
			}
		});
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	private void modifySecurityCode() {
		String oldPwd = text(R.id.edtOldPassword);
		String newPwd = text(R.id.edtNewPassword);
		String confirmPwd = text(R.id.edtConfirmPassword);
		// All three fields are checked before anything else, so an empty field gives only the
		// empty-field warning.
		if (oldPwd.length() == 0 || newPwd.length() == 0 || confirmPwd.length() == 0) {
			warn(R.string.tips_all_field_can_not_empty);
		} else if (!oldPwd.equals(app.selectedDevice.View_Password)) {
			warn(R.string.tips_old_password_is_wrong);
		} else if (!newPwd.equals(confirmPwd)) {
			warn(R.string.tips_new_passwords_do_not_match);
		} else if (camera.setSetting("password", newPwd)) {
			camera.setPassword(newPwd);
			app.selectedDevice.View_Password = newPwd;
			new DatabaseManager(this).updateDeviceInfoByDBID(app.selectedDevice.DBID,
					app.selectedDevice.NickName, newPwd);
			toast(R.string.tips_modify_security_code_ok);
		}
	}

	private void setWiFi() {
		// With &&, the password is sent only if the SSID was accepted; a refused SSID leaves the
		// password unsent and shows the failure toast.
		boolean sent = camera.setSetting("wifi_ssid", text(R.id.txtWiFiSSIDId))
				&& camera.setSetting("wifi_password", text(R.id.edtWiFiPassword));
		toast(sent ? R.string.tipConnectWiFiNetworkSuccess : R.string.tipConnectWiFiNetworkFailed);
	}

	private void warn(int message) {
		Utils.showAlert(this, getText(R.string.tips_warning), getText(message), getText(R.string.ok));
	}

	private void toast(int message) {
		Toast.makeText(this, getText(message).toString(), Toast.LENGTH_SHORT).show();
	}
}
