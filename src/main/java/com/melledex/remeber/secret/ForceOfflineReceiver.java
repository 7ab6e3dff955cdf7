/*
 * Any broadcast this receiver gets shows a confirmation dialog with a single confirm button, and
 * pressing it calls ActivityCollector.finishActivity().
 */
package com.melledex.remeber.secret;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

public class ForceOfflineReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		AlertDialog.Builder dilog = new AlertDialog.Builder(
				context);
		dilog.setTitle("提示");
		dilog.setMessage("您确定要退出吗？ ");
		// Back presses and outside taps cannot dismiss the dialog, so the user must press the
		// button.
		dilog.setCancelable(false);
		dilog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Runs only on confirm, since no negative button is set.
				ActivityCollector.finishActivity();
			}
		});

		AlertDialog alertDialog = dilog.create();
		// System alert type so the dialog can be shown from a receiver context
		alertDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		alertDialog.show();
	}
}
