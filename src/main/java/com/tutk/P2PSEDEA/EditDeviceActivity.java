/*
 * Shows the app's selected device in a form, with its UID as fixed text and its nickname and view
 * password as editable fields. Saving checks the name, then writes the new values to the database,
 * the shared DeviceInfo and the camera's connection, so other screens and later connects see them.
 * The arrow row opens the advanced settings categories for the same selected camera.
 */
package com.tutk.P2PSEDEA;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Edits the selected camera's name and password, and opens its advanced settings.
 */
public class EditDeviceActivity extends Activity {
	private IVTCameraApp app;
	private EditText nameEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_account_layout);
		app = (IVTCameraApp) getApplication();
		((TextView) findViewById(R.id.bm_title_text)).setText(R.string.dialog_EditCamera);
		((TextView) findViewById(R.id.bm_uid)).setText(app.selectedDevice.UID);
		nameEdit = (EditText) findViewById(R.id.bm_name_edit);
		passwordEdit = (EditText) findViewById(R.id.bm_password_edit);
		nameEdit.setText(app.selectedDevice.NickName);
		passwordEdit.setText(app.selectedDevice.View_Password);
		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.bm_arrow_bt_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EditDeviceActivity.this, AdvacedSetClassifyActivity.class));
			}
		});
	}

	private void save() {
		String name = nameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Only the name is checked; an empty password is saved as given.
		if (name.length() == 0) {
			Utils.showAlert(this, getText(R.string.tips_warning),
					getText(R.string.tips_camera_name_not_empty), getText(R.string.ok));
			return;
		}
		// The database row is written first and the in-memory copies follow. The camera only gets
		// the password it will use on its next connect.
		new DatabaseManager(this).updateDeviceInfoByDBID(app.selectedDevice.DBID, name, password);
		app.selectedDevice.NickName = name;
		app.selectedDevice.View_Password = password;
		app.selectedCamera.setPassword(password);
		Toast.makeText(this, getText(R.string.tips_edit_camera_ok).toString(), Toast.LENGTH_SHORT).show();
	}
}
