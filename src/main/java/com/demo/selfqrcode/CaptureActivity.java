/*
 * Opens the camera while the screen is in front, shows its preview on the layout's surface and
 * decodes every preview frame as a QR code until one is read. The preview starts only when the
 * camera is open and the surface exists. onResume and surfaceCreated each check the other's state,
 * so whichever of them runs second starts it. The first decoded text goes back to the caller as
 * SCAN_RESULT with RESULT_OK, and the back button returns RESULT_CANCELED.
 */
package com.demo.selfqrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code with the phone's camera and returns its text as the extra SCAN_RESULT.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume uses it to tell whether the
	 * preview can start now or must wait for the surface.
	 */
	private boolean hasSurface = false;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mo_scanner_main);
		holder = ((SurfaceView) findViewById(R.id.mo_scanner_preview_view)).getHolder();
		holder.addCallback(this);
		findViewById(R.id.mo_scanner_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opened on every resume and released on every pause, so this screen holds the camera only
		// while it is in front.
		camera = Camera.open();
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		// The callback is cleared before the preview stops and the camera is released, so no frame
		// is delivered during the release.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** Decodes each preview frame; the first QR code found ends the scan. */
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop starts at 0,0 and spans the full preview width and height, so the whole frame
		// is searched; only the luminance plane at the start of data is read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Stops further frames, so a later frame cannot set the result or call finish a second
			// time.
			camera.setPreviewCallback(null);
			setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
			finish();
		} catch (ReaderException e) {
			// no code in this frame: keep scanning
		} finally {
			// Runs after a decode whether it succeeded or not, so the reader's state from this
			// frame does not carry into the next one.
			reader.reset();
		}
	}
}
