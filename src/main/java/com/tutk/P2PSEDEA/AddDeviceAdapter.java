package com.tutk.P2PSEDEA;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The cameras that answered the LAN search, one row each with UID and IP; the picked row is
 * marked.
 */
public class AddDeviceAdapter extends BaseAdapter {
	private static final int CHOSEN_COLOR = 0xFF33B5E5;
	private Context mContext;
	private List<AddCameraActivity.SearchResult> mList;
	/**
	 * -1 marks no row.
	 */
	private int mChoice = -1;

	public AddDeviceAdapter(Context context, List<AddCameraActivity.SearchResult> list) {
		mContext = context;
		mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_layout, null);
		}
		AddCameraActivity.SearchResult result = mList.get(position);
		((TextView) convertView.findViewById(R.id.caream_name)).setText(result.UID);
		((TextView) convertView.findViewById(R.id.caream_ip)).setText(result.IP);
		// Set on every call, also to 0 (transparent), because a recycled row keeps the color of
		// the row it showed before.
		convertView.setBackgroundColor(position == mChoice ? CHOSEN_COLOR : 0);
		return convertView;
	}

	public void setChoiceItem(int position) {
		mChoice = position;
		notifyDataSetChanged();
	}

	/** Shows a new list with the row at item marked, none for -1. */
	public void setList(List<AddCameraActivity.SearchResult> list, int item) {
		// The list is kept as the same object, not copied, so later changes to it show at the next
		// notify.
		mList = list;
		mChoice = item;
		notifyDataSetChanged();
	}
}
