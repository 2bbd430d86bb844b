/*
 * Lists the names of the files in a recordings folder and opens a tapped file as video. It reuses
 * the gallery's folder listing, so files come sorted by name and a missing folder gives an empty
 * list. The name array is built in the same order, so a row's position indexes the file array.
 */
package com.tutk.P2PSEDEA;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

/**
 * A camera's recordings (extras snap: its UID, record_path: the folder) by name; a tap plays one.
 */
public class RecordFileListActivity extends Activity {
	private File[] records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordfile_view);
		setTitle(getIntent().getStringExtra("snap"));
		records = GridViewGalleryActivity1.listFiles(getIntent().getStringExtra("record_path"));
		String[] names = new String[records.length];
		for (int i = 0; i < records.length; i++) {
			names[i] = records[i].getName();
		}
		ListView list = (ListView) findViewById(R.id.lstRecordFileList);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.recordfile_list_item,
				R.id.recordfile_name, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridViewGalleryActivity1.view(RecordFileListActivity.this, records[position], "video/*");
			}
		});
	}
}
