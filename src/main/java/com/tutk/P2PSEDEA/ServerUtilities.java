package com.tutk.P2PSEDEA;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the app's push server, whose address is the system property push.server.
 */
public final class ServerUtilities {
	private static final String SERVER_URL = "http://push.vendor.example";

	/**
	 * Registers this device's GCM id with the push server; type 0 is the device itself, 2 a
	 * camera's UID. Returns false when the server is down or refuses.
	 */
	public static boolean register(Context context, String regId, int type, String uid) {
		// The push.server property, when set, replaces the built-in address; the tests point it at
		// a local server.
		String endpoint = System.getProperty("push.server", SERVER_URL) + "/register";
		try {
			// Both values are form-encoded, since either may hold characters such as & or =.
			String body = "regId=" + URLEncoder.encode(regId, "UTF-8") + "&type=" + type
					+ "&uid=" + URLEncoder.encode(uid, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Reading the status waits for the reply; only 200 counts, so any other code,
			// redirects too, is a failure.
			int status = conn.getResponseCode();
			conn.disconnect();
			if (status != 200) {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
		// Marked as registered only after the server answered 200.
		GCMRegistrar.setRegisteredOnServer(context, true);
		return true;
	}
}
