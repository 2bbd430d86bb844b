/*
 * Holds a dialog helper that screens use to warn about bad input. The null listener means the
 * button only dismisses the dialog.
 */
package com.tutk.P2PSEDEA;

import android.app.AlertDialog;
import android.content.Context;

public class Utils {
	/** Shows an alert whose one button closes it. */
	public static void showAlert(Context context, CharSequence title, CharSequence message,
			CharSequence button) {
		new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title).setMessage(message).setPositiveButton(button, null).show();
	}
}
