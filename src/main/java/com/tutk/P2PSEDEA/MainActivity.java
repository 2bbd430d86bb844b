package com.tutk.P2PSEDEA;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen: its bar opens the camera list, the local records and the add-camera screen.
 */
public class MainActivity extends Activity {
	/**
	 * RADIOS[i] opens SCREENS[i]; both arrays must keep the same length and order.
	 */
	private static final int[] RADIOS = {R.id.radio_camera, R.id.radio_record, R.id.radio_addcamera};
	private static final Class<?>[] SCREENS = {CameraListActivity.class, RecordListActivity.class,
			AddCameraActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int i = 0; i < RADIOS.length; i++) {
			final Class<?> screen = SCREENS[i];
			// A click, unlike a checked change, comes again when the checked radio is tapped again.
			findViewById(RADIOS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainActivity.this, screen));
				}
			});
		}
	}
}
