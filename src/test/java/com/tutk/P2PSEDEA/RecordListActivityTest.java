/*
 * Checks that the records screen lists only cameras that have files, and that snapshots and
 * recordings open in a viewer. Files sit under external storage in Snapshot/<uid> and
 * VideoRecord/<uid>. UID1 gets one PNG snapshot, UID2 two empty mp4 recordings, and Garage an
 * empty snapshot folder. The snapshot path goes records list, GridViewGalleryActivity1, then an
 * image viewer, and the recording path goes records list, RecordFileListActivity, then a video
 * viewer.
 */
package com.tutk.P2PSEDEA;

import static com.tutk.P2PSEDEA.AddCameraActivityTest.UID1;
import static com.tutk.P2PSEDEA.AddCameraActivityTest.UID2;
import static com.tutk.P2PSEDEA.AddCameraActivityTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {
	/**
	 * Creates the folder/uid directory and returns a File inside it, without creating the file
	 * itself.
	 */
	private static File file(String folder, String uid, String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), folder + "/" + uid);
		dir.mkdirs();
		return new File(dir, name);
	}

	@Test
	public void listsCamerasWithFilesAndOpensSnapshotsAndRecordings() throws Exception {
		IVTCameraApp app = (IVTCameraApp) RuntimeEnvironment.getApplication();
		DatabaseManager db = new DatabaseManager(app);
		db.addDevice("Door", UID1, "", "", "admin", "pass1", 3, 0, 0, 0, "", 0);
		db.addDevice("Porch", UID2, "", "", "admin", "pass2", 3, 0, 0, 0, "", 0);
		db.addDevice("Garage", "DDDDDDDDDDDDDDDDDDD4", "", "", "admin", "pass4", 3, 0, 0, 0, "", 0);
		app.loadDevices();
		FileOutputStream out = new FileOutputStream(file("Snapshot", UID1, "snap1.png"));
		// A real 64x48 PNG, so that the gallery can decode it and the thumbnail has a drawable.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		new FileOutputStream(file("VideoRecord", UID2, "rec2.mp4")).close();
		new FileOutputStream(file("VideoRecord", UID2, "rec1.mp4")).close();
		// Garage's snapshot folder exists but holds no file, and the list below must still count
		// only UID1.
		file("Snapshot", "DDDDDDDDDDDDDDDDDDD4", "x").getParentFile().mkdirs();

		RecordListActivity records = openFromHome(R.id.radio_record, RecordListActivity.class);
		ListView list = records.findViewById(R.id.lstRecordList);
		assertEquals(1, list.getAdapter().getCount());
		TextView uid = list.getAdapter().getView(0, null, list).findViewById(R.id.bm_caream_uid);
		assertEquals(UID1, uid.getText().toString());
		// The click hands the camera's UID to the gallery in the "snap" extra.
		list.performItemClick(null, 0, 0);
		Intent gallery = shadowOf(records).getNextStartedActivity();
		assertEquals(UID1, gallery.getStringExtra("snap"));
		GridViewGalleryActivity1 grid = Robolectric.buildActivity(GridViewGalleryActivity1.class, gallery).setup().get();
		GridView images = grid.findViewById(R.id.gridview);
		assertEquals(1, images.getAdapter().getCount());
		ImageView image = images.getAdapter().getView(0, null, images).findViewById(R.id.image);
		assertNotNull(image.getDrawable());
		images.performItemClick(null, 0, 0);
		Intent view = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertEquals("snap1.png", view.getData().getLastPathSegment());

		// This button switches the same list to recordings, where only UID2 has files.
		records.findViewById(R.id.video_right_bt).performClick();
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		RecordFileListActivity files = Robolectric.buildActivity(RecordFileListActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		ListView names = files.findViewById(R.id.lstRecordFileList);
		// rec1.mp4 is expected at position 0 although rec2.mp4 was written first.
		assertEquals(2, names.getAdapter().getCount());
		assertEquals("rec1.mp4", ((TextView) names.getAdapter().getView(0, null, names)).getText().toString());
		names.performItemClick(null, 1, 1);
		view = shadowOf(files).getNextStartedActivity();
		assertEquals("video/*", view.getType());
		assertEquals("rec2.mp4", view.getData().getLastPathSegment());
	}
}
