/*
 * Starts an endless, even-speed full turn on a loading image, and later stops that image and hides
 * the layout around it; the second call is what ends the first.
 */
package com.melledex.mimaijinfu.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 加载中的旋转动画。
 */
public class ProessDilogs {

	public static void getProessAnima(ImageView img, Context context) {
		// Both pivots are 0.5 relative to the image itself, so it turns about its own centre.
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		img.startAnimation(anim);
	}

	public static void closeAnimation(ImageView img, LinearLayout layout) {
		img.clearAnimation();
		layout.setVisibility(View.GONE);
	}
}
