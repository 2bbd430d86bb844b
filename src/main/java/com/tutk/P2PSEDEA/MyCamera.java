package com.tutk.P2PSEDEA;

import com.tutk.IOTC.Camera;

/**
 * A saved camera's connection, with the UID and password that it was saved with.
 */
public class MyCamera extends Camera {
	private String mUID;
	private String mPwd;

	public MyCamera(String uid, String pwd) {
		mUID = uid;
		mPwd = pwd;
	}

	/** Connects with the saved UID and password; returns a Camera.CONNECTION_STATE_ value. */
	public int connect() {
		return connect(mUID, mPwd);
	}

	public String getUID() {
		return mUID;
	}

	/**
	 * Used from the next connect() on; the current connection is left as it is.
	 */
	public void setPassword(String pwd) {
		mPwd = pwd;
	}
}
