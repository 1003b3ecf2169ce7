package com.veltemex.lightsensor;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

/*
 * In-app billing utility: tells the user, in an alert dialog, what billing has to say.
 */
class UtIAB {
	private UtIAB() {
	}

	static void complain(Activity act, String message) {
		Log.d("debug", "Billing: " + message);
		new AlertDialog.Builder(act).setMessage(message).setNeutralButton(R.string.ok, null).show();
	}
}
