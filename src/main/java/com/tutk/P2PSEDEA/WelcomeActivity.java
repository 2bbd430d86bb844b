/*
 * Shows a full-screen splash for about four seconds, then opens MainActivity with a fade
 * transition and closes itself. A background thread does the waiting and posts a message to a
 * Handler on the main thread, which does the navigation and starts GCM registration. If the splash
 * is destroyed during the wait, the mDestroyed flag makes the Handler skip all of this.
 */
package com.tutk.P2PSEDEA;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gcm.GCMRegistrar;

public class WelcomeActivity extends Activity {
	AsyncTask<Void, Void, Void> mRegisterTask;
	private boolean mDestroyed = false;
	
	/**
	 * The message's content is ignored; any message triggers navigation and then finish(), unless
	 * the splash has already been destroyed.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mDestroyed)
				return;
			Intent home = new Intent();
			home.setClass(WelcomeActivity.this, MainActivity.class);
			startActivity(home);
			// Comes right after startActivity so the fade animations apply to this switch; the
			// argument is not used.
			startAnim(6);
			startGCM();
			finish();
		}
	};

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN ,
				WindowManager.LayoutParams.FLAG_FULLSCREEN 				
				);
		setContentView(R.layout.welcome_layout);
		// On releases above Gingerbread, lets every operation run on the main thread, including
		// the registration calls in startGCM when no background task is used.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				myHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void startAnim(int v) {
		overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout); 
	}
	
	/**
	 * With no stored GCM registration id, asks GCM to register; with an id that the app server has
	 * not recorded, sends it to the server on a background task and, if that fails, unregisters
	 * from GCM so the next start begins again.
	 */
	private void startGCM() {
		final String regId = GCMRegistrar.getRegistrationId(this);
		System.out.println("regId == " + regId);
		if (regId.equals("")) {
			System.out
					.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			if (!GCMRegistrar.isRegisteredOnServer(this)) {

				final Context  activity = this;
				//Try to register again, but not in the UI thread.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						boolean registered =
								ServerUtilities.register(activity, regId, 0, "");
						System.out.println("boo lean  registered = " + registered 
								+ " regId = " + GCMRegistrar.getRegistrationId(activity));
						//Registration with the app server failed,
						//so unregister the device from GCM.
						if (!registered) {
							GCMRegistrar.unregister(activity);
						}
						return null;
					}
					
					protected void onPostExecute(Void result) {
						// Cleared once the task ends, so a non-null value means a registration
						// attempt is still running.
						mRegisterTask = null;
					};
					
				};
				mRegisterTask.execute(null, null, null);
			}
		}
	}
	
	
	protected void onDestroy() {
		// Set before super.onDestroy so a message arriving after destruction does not open
		// MainActivity.
		mDestroyed = true;
		super.onDestroy();
	};
}
