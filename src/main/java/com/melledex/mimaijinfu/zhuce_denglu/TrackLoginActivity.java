package com.melledex.mimaijinfu.zhuce_denglu;

import android.content.Intent;

import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;

/**
 * 注册司机: the registration screen, started with ROLE "3"; a registered driver waits for review,
 * so it opens SuccessActivity where the farmer and broker go on to Main.
 */
public class TrackLoginActivity extends LoginActivity {

	@Override
	public void startActivity(Intent intent) {
		if (intent.getComponent() != null
				&& MainMiMaiTongActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent.setClass(this, SuccessActivity.class);
		}
		super.startActivity(intent);
	}
}
