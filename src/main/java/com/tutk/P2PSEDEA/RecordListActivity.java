/*
 * Shows the devices from the app's DeviceList that have saved snapshots or saved video recordings
 * on external storage, with two buttons switching between the two modes. Each button flips the
 * mIsPhoto/mIsVideo pair, repaints both buttons and calls refreshList, which refills the shared
 * mList and tells the adapter to redraw. Tapping a row opens a snapshot gallery or a recording
 * file list for that device's UID, with the same folder the filter checked passed along.
 */
package com.tutk.P2PSEDEA;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordListActivity extends Activity {

	private ListView listView;
	private IVTCameraApp app = null;
	private RecordListAdapter adapter = null;
	/**
	 * Shared with the adapter, so clearing and refilling it in refreshList changes the rows in
	 * place once notifyDataSetChanged runs.
	 */
	private List<DeviceInfo> mList = new ArrayList<DeviceInfo>();
	private Button PhotoBtn, VideoBtn;
	/**
	 * Exactly one flag is true at a time, because each button's handler sets both; photo mode is
	 * the default.
	 */
	private boolean mIsPhoto = true, mIsVideo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_view);

		app = (IVTCameraApp) getApplication();
		listView = (ListView) findViewById(R.id.lstRecordList);
		PhotoBtn = (Button) findViewById(R.id.photo_left_bt);
		VideoBtn = (Button) findViewById(R.id.video_right_bt);

		adapter = new RecordListAdapter(this, mList);
		listView.setAdapter(adapter);
		// Runs after the adapter is attached so the first filter pass is shown at once.
		refreshList();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DeviceInfo dev = mList.get(position);
				// Mode at tap time decides the target screen, not the mode the list was built in.
				if (mIsPhoto) {
					viewSnapshots(dev);
				}
				if (mIsVideo) {
					viewVideoRecord(dev);
				}

			}
		});

		VideoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsVideo = true;
				mIsPhoto = false;
				PhotoBtn.setBackgroundResource(R.drawable.but_redio_uncheched_left);
				VideoBtn.setBackgroundResource(R.drawable.btn_redio_checked_right);
				refreshList();
			}
		});

		PhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsVideo = false;
				mIsPhoto = true;
				PhotoBtn.setBackgroundResource(R.drawable.btn_redio_checked_left);
				VideoBtn.setBackgroundResource(R.drawable.but_redio_uncheched_rihgt);
				refreshList();
			}
		});
	}

	/**
	 * Rebuilds the visible list with only devices whose folder for the current mode has at least
	 * one entry; a device with an empty or missing folder drops out.
	 */
	private void refreshList() {
		mList.clear();
		for (DeviceInfo dev : app.DeviceList) {
			if (isSnapshotVideo(dev)) {
				mList.add(dev);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the active button's checked background is set again; the other button keeps
		// whatever background it already has.
		if (mIsPhoto)
			PhotoBtn.setBackgroundResource(R.drawable.btn_redio_checked_left);
		if (mIsVideo)
			VideoBtn.setBackgroundResource(R.drawable.btn_redio_checked_right);
	}

	/**
	 * Looks in Snapshot/<UID> in photo mode or VideoRecord/<UID> in video mode under external
	 * storage; true only when list() returns a non-empty array, so a missing folder (null) and an
	 * empty one both count as false.
	 */
	private boolean isSnapshotVideo(DeviceInfo dev) {
		File folder = null;
		if (mIsPhoto) {
			folder = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/Snapshot/"
					+ dev.UID);
		} else if(mIsVideo){
			folder = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/VideoRecord/"
					+dev.UID);
		}
		String allFiles[] = folder.list();
		if (allFiles != null && allFiles.length > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Does nothing when the folder has no entries, so tapping such a row is silently ignored.
	 */
	private void viewSnapshots(DeviceInfo dev) {
		File folder = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/Snapshot/"
				+ dev.UID);
		String allFiles[] = folder.list();
		if (allFiles != null && allFiles.length > 0) {
			// Names sort as plain strings, so the last element is the greatest name: of "a.jpg"
			// and "b.jpg", "b.jpg" gets scanned.
			Arrays.sort(allFiles);
			/* Tell the media scanner about the latest file so that it is immediately available to the user.*/
			String file = folder.getAbsolutePath() + "/" + allFiles[allFiles.length - 1];
			MediaScannerConnection.scanFile(RecordListActivity.this, new String[] { file },
					new String[] { "image/*" },
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							Log.i("ExternalStorage", "Scanned " + path + ":");
							Log.i("ExternalStorage", "-> uri=" + uri);
						}
					});
			// The gallery receives the UID as "snap" and the folder path as "images_path".
			Intent intent = new Intent(this, GridViewGalleryActivity1.class);
			intent.putExtra("snap", dev.UID);
			intent.putExtra("images_path", folder.getAbsolutePath());
			startActivity(intent);
		}
	}

	/**
	 * Unlike viewSnapshots, this does not check the folder before starting RecordFileListActivity
	 * with the UID and "record_path".
	 */
	public void viewVideoRecord(DeviceInfo dev) {
		File folder = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/VideoRecord/"
				+ dev.UID);		
		Intent intent = new Intent(this,RecordFileListActivity.class);
		intent.putExtra("snap", dev.UID);
		intent.putExtra("record_path", folder.getAbsolutePath());
		startActivity(intent);
	}
}
