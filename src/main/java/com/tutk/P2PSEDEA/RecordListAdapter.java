/*
 * Turns the device list it is given into rows showing each device's nickname and UID. It keeps the
 * caller's list, not a copy, so rows follow that list's current contents each time the view is
 * redrawn.
 */
package com.tutk.P2PSEDEA;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RecordListAdapter extends BaseAdapter {
	private IVTCameraApp app;
	private LayoutInflater mInflater;
	private Context cxt;
	private List<DeviceInfo> List;

	public RecordListAdapter(Context c, List<DeviceInfo> list) {
		cxt = c;
		mInflater = LayoutInflater.from(c);
		List = list;
	}

	public int getCount() {
		return List.size();
	}

	public Object getItem(int position) {
		return List.get(position);
	}

	/**
	 * A row's id is its position, so ids shift when the list is refilled.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates event_list_item only when no recycled view is given; a recycled row reuses the
	 * ViewHolder stored in its tag, saving the findViewById lookups.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(cxt).inflate(R.layout.event_list_item,
					null);
			holder.cameraName = (TextView) convertView
					.findViewById(R.id.bm_caream_name);
			holder.UID = (TextView) convertView.findViewById(R.id.bm_caream_uid);
			holder.arrow = (ImageView) convertView.findViewById(R.id.bm_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With a null or empty list nothing is written, and a recycled row keeps its old text.
		if(List != null && List.size() != 0){
			holder.cameraName.setText(List.get(position).NickName);
			holder.UID.setText(List.get(position).UID);			
		}
		return convertView;
	}

	private final class ViewHolder {
		private TextView cameraName, UID;
		private ImageView arrow;
	}
}
