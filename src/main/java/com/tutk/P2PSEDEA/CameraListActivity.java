/*
 * Lists the app's saved cameras and checks each one's connection on every resume. Each check runs
 * on its own thread and posts its status text back to the main thread through the handler. The
 * adapter also sends row-delete requests to that handler. A delete removes the camera from the
 * database and from both shared lists at the same index, which keeps DeviceList and CameraList
 * paired.
 */
package com.tutk.P2PSEDEA;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.Camera;

/**
 * The saved cameras with their connection status; a row's delete button removes its camera.
 */
public class CameraListActivity extends Activity {
	private IVTCameraApp app;
	private DeviceListAdapter adapter;

	/** what 0: delete the camera at row arg1. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int position = msg.arg1;
				// The database row is removed first, using the DBID read before the list entry is
				// gone.
				new DatabaseManager(CameraListActivity.this)
						.removeDeviceByDBID(app.DeviceList.get(position).DBID);
				app.DeviceList.remove(position);
				app.CameraList.remove(position);
				adapter.deleteCameraListAtPosition(position);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list_layout);
		app = (IVTCameraApp) getApplication();
		((TextView) findViewById(R.id.bm_title_text)).setText(R.string.dialog_Cameralist);
		adapter = new DeviceListAdapter(this, app.DeviceList);
		adapter.setHandler(handler);
		((ListView) findViewById(R.id.caream_list)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading builds a new MyCamera for every device, so the checks below also pick up
		// cameras added or edited on other screens.
		app.loadDevices();
		adapter.setList(app.DeviceList);
		for (int i = 0; i < app.DeviceList.size(); i++) {
			checkConnection(app.DeviceList.get(i), app.CameraList.get(i));
		}
	}

	/** Shows connecting, then what the camera answers, checked off the UI thread. */
	private void checkConnection(final DeviceInfo dev, final MyCamera cam) {
		// Set on the main thread before the thread starts, so the row shows connecting until the
		// answer is posted.
		dev.Status = getString(R.string.connstus_connecting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int state = cam.connect();
				// Any state other than connected or wrong password is shown as a failed
				// connection.
				final String status = getString(state == Camera.CONNECTION_STATE_CONNECTED
						? R.string.connstus_connected
						: state == Camera.CONNECTION_STATE_WRONG_PASSWORD
								? R.string.connstus_wrong_password
								: R.string.connstus_connection_failed);
				// Posted back to the main thread, where the adapter reads Status and where
				// notifyDataSetChanged must run.
				handler.post(new Runnable() {
					@Override
					public void run() {
						dev.Status = status;
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
}
