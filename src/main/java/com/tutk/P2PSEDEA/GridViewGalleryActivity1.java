/*
 * Shows every file in a folder as a thumbnail in a grid and hands a tapped file to the system's
 * image viewer. The file array is read once when the screen is created. Both the adapter and the
 * click listener index into it, so grid positions match array positions. The recordings list also
 * uses the two static helpers, listing its folder and opening files the same way with a video
 * type.
 */
package com.tutk.P2PSEDEA;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

/**
 * A camera's snapshots (extras snap: its UID, images_path: the folder) in a grid; a tap opens one.
 */
public class GridViewGalleryActivity1 extends Activity {
	private File[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridviewgalleryactivity);
		setTitle(getIntent().getStringExtra("snap"));
		images = listFiles(getIntent().getStringExtra("images_path"));
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return images.length;
			}

			public Object getItem(int position) {
				return images[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(GridViewGalleryActivity1.this)
							.inflate(R.layout.img_item_layout, null);
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, a sixteenth of the pixels, so a
				// 2560 by 1440 snapshot becomes 640 by 360.
				options.inSampleSize = 4;
				((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(
						BitmapFactory.decodeFile(images[position].getAbsolutePath(), options));
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				view(GridViewGalleryActivity1.this, images[position], "image/*");
			}
		});
	}

	/** The folder's files sorted by name; none when it is missing. */
	static File[] listFiles(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			// File.listFiles returns null when the path is not a folder or cannot be read. The
			// empty array then gives a grid or list with nothing in it.
			return new File[0];
		}
		// Files compare by path, and all of them share this folder, so the sort orders them by
		// name.
		Arrays.sort(files);
		return files;
	}

	/** Opens a file in the viewer that takes its type. */
	static void view(Activity activity, File file, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type);
		activity.startActivity(intent);
	}
}
