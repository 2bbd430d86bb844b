package com.tutk.P2PSEDEA;

import android.graphics.Bitmap;

/**
 * A saved camera. mConnType is the device type it was added with: 0 by UID, 1 and 2 by IP or DDNS.
 */
public class DeviceInfo {
	/**
	 * The database row's _id; updates and deletes are keyed by it.
	 */
	public long DBID;
	public String UID;
	public String NickName;
	public String View_Password;
	public String IP_DDNS;
	public int mConnType;
	/** The connection status text that the camera list shows. */
	public String Status = "";
	public Bitmap Snapshot = null;

	public DeviceInfo(long dbid, String uid, String nickName, String viewPassword,
			int connType, String ipDdns) {
		DBID = dbid;
		UID = uid;
		NickName = nickName;
		View_Password = viewPassword;
		mConnType = connType;
		IP_DDNS = ipDdns;
	}
}
