/*
 * Runs the QR scanner under Robolectric's camera shadow and feeds it preview frames built in the
 * test. The first test opens the scanner from the add-camera screen's QR button and checks that a
 * blank frame leaves it scanning. It then checks that a frame holding a code finishes it with
 * RESULT_OK and that pausing releases the camera. Finally it passes the result back and expects
 * the UID to appear in the add dialog. The second test checks that the back button cancels the
 * scan.
 */
package com.demo.selfqrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tutk.P2PSEDEA.AddCameraActivity;
import com.tutk.P2PSEDEA.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
	private static final String UID = "CCCCCCCCCCCCCCCCCCC3";

	/** A preview frame (NV21) of the camera's preview size, holding a QR code of text or blank. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds a full-size luminance plane followed by half as many chroma bytes, so a 640
		// by 480 frame needs 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// 255 in every byte makes a white frame. The chroma bytes after the luminance plane are
		// never changed, and the decoder reads only luminance.
		java.util.Arrays.fill(data, (byte) 255);
		if (text != null) {
			// Encoding at the full preview size scales the code to fill the frame, with the
			// writer's margin around it.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					if (code.get(x, y)) {
						// Sets only the luminance byte for row y, column x to black.
						data[y * size.width + x] = 0;
					}
				}
			}
		}
		return data;
	}

	@Test
	public void scannedQrCodeFillsTheAddDialogUid() throws Exception {
		AddCameraActivity add = Robolectric.buildActivity(AddCameraActivity.class).setup().get();
		add.findViewById(R.id.bm_qrcode_bt).performClick();
		Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
		CaptureActivity capture = controller.get();
		// Read from the private field, because the activity opens the camera in onResume and does
		// not expose it.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		ShadowCamera shadowCamera = shadowOf(camera);

		// A frame with no code must leave the scan running, since the scanner swallows the
		// ReaderException.
		shadowCamera.invokePreviewCallback(frame(camera, null));
		assertFalse(capture.isFinishing());
		shadowCamera.invokePreviewCallback(frame(camera, UID));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// Pausing runs onPause, which releases the camera; the next check confirms the release.
		controller.pause().stop().destroy();
		assertTrue(shadowCamera.isReleased());

		// Feeds the scanner's result intent to the add screen as the answer to its request.
		shadowOf(add).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(UID, ((EditText) dialog.findViewById(R.id.etUserUID)).getText().toString());
	}

	@Test
	public void backCancelsTheScan() {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		capture.findViewById(R.id.mo_scanner_back).performClick();
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
	}
}
