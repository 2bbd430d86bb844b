/*
 * Binds camera entries to list rows, each showing a snapshot, nickname, status and connection
 * detail, with an arrow that opens the edit screen and a delete button that reports the row to a
 * handler. The row count comes from the adapter's own list, but row contents are read at the same
 * position from the application's device and camera lists, so all three must stay aligned. The
 * context must be a CameraListActivity, because the constructor casts it to reach the application
 * object.
 */
package com.tutk.P2PSEDEA;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter 
{
	private Context mCxt = null;
	private List<DeviceInfo> List = null;
	/**
	 * Receives delete requests, so it must be set through setHandler before any delete button is
	 * clicked.
	 */
	private Handler handler = null; 
	/**
	 * -1 means no selection, and resetDBId restores that value.
	 */
	private long id = -1;
	private IVTCameraApp app; 
	
	public DeviceListAdapter(Context cxt, List<DeviceInfo> loadCamList) 
	{
		mCxt = cxt;
		List = loadCamList;
		app = (IVTCameraApp) ((CameraListActivity)mCxt).getApplication();
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public int getCount() {
        return List.size();
    }
	
    public Object getItem(int position) {
        return List.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
	public long getDBId(){
    	return id;
    }
	
	public void resetDBId(){
		id = -1;
	}
	
	/**
	 * Recycled rows keep a ViewHolder in their tag, so the child view lookups run only when a row
	 * is newly inflated. Returns null when either application list holds null at this position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) 
	{	
		View v = null;
		
		final DeviceInfo dev = app.DeviceList.get(position);
		final MyCamera cam = app.CameraList.get(position);
		if(dev != null && cam != null)
		{
			ViewHolder holder = null;
			if(convertView == null)
			{
				holder=new ViewHolder();
				convertView = LayoutInflater.from(mCxt).inflate(R.layout.monitor_item_layout,null);
				holder.img=(ImageView)convertView.findViewById(R.id.caream_pic);
				holder.title=(TextView)convertView.findViewById(R.id.caream_name);
				holder.status=(TextView)convertView.findViewById(R.id.caream_stutas);
				holder.info=(TextView)convertView.findViewById(R.id.caream_info);
				holder.arrow=(ImageView)convertView.findViewById(R.id.arrow);
				holder.delete=(Button)convertView.findViewById(R.id.delet);
				convertView.setTag(holder);
			}
			else
			{				
				holder = (ViewHolder)convertView.getTag();
			}
			
			if(holder != null)
			{
				// The adapter list's snapshot is shown first, and the device's own snapshot
				// replaces it below when it is non-null.
				holder.img.setImageBitmap(List.get(position).Snapshot);
				holder.title.setText(dev.NickName);
				//get info of each camera setting
				if(dev.mConnType==0)
				{
					holder.info.setText(dev.UID);					
				}
				else if(dev.mConnType==1)
				{
					holder.info.setText(dev.IP_DDNS);					
				}
				else if(dev.mConnType==2)
				{
					holder.info.setText(dev.IP_DDNS);					
				}
				holder.status.setText(dev.Status);
				if(dev.Snapshot != null)
				{
					holder.img.setImageBitmap(dev.Snapshot);
				}
				// Stores the tapped device and camera on the application object before starting
				// the edit screen.
				holder.arrow.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						app.selectedDevice = dev;
						app.selectedCamera = cam;
						
						Intent i = new Intent();
						i.setClass(mCxt, EditDeviceActivity.class);
						mCxt.startActivity(i);
					}
				});
			}
			

			holder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// what is 0 and arg1 carries the row position for the handler to act on.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
			v = convertView;
		}
		return v;
	}

	public void deleteCameraListAtPosition(int position)
	{
		// The position is unused, and the call only makes the list view rebuild its rows.
		notifyDataSetInvalidated();
	}
	
	public void setList(List<DeviceInfo> list)
	{
		this.List = list;
		notifyDataSetInvalidated();
	}
	
	public void setList(int groupId, List<DeviceInfo> list)
	{
		// Both arguments are unused, so the stored list stays unchanged.
		notifyDataSetInvalidated();
	}
	private final class ViewHolder 
	{
		    private ImageView img;
            private TextView info;
            private TextView title;
            private TextView status;
            private ImageView arrow;
            private Button delete;
	}
}
