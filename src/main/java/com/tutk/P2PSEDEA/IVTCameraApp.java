package com.tutk.P2PSEDEA;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the saved cameras for every screen: DeviceList and CameraList stay in the same order, one
 * MyCamera for each DeviceInfo.
 */
public class IVTCameraApp extends Application {
	public List<MyCamera> CameraList = new ArrayList<MyCamera>();
	public List<DeviceInfo> DeviceList = new ArrayList<DeviceInfo>();
	public DeviceInfo selectedDevice = null;
	public MyCamera selectedCamera = null;

	@Override
	public void onCreate() {
		super.onCreate();
		loadDevices();
	}

	/**
	 * Refills both lists in place from the database, so that adapters holding them see the new
	 * entries.
	 */
	public void loadDevices() {
		// Both lists are cleared and filled together, so index i in each refers to the same saved
		// camera.
		DeviceList.clear();
		CameraList.clear();
		for (DeviceInfo dev : new DatabaseManager(this).getDevices()) {
			DeviceList.add(dev);
			// Every reload makes a new MyCamera for each entry.
			CameraList.add(new MyCamera(dev.UID, dev.View_Password));
		}
	}
}
