/*
 * Builds a vertical, centred button in code, with an icon added first so it sits on top and a
 * label below it; the setters only forward to those two children.
 */
package com.melledex.mimaijinfu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * “我的”页的按钮：上面图标，下面文字。
 */
public class TabLayoutV extends LinearLayout {

	private ImageView image;
	private TextView text;

	public TabLayoutV(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		image = new ImageView(context);
		addView(image);
		text = new TextView(context);
		// Six density-independent pixels become the label's top padding in pixels: at density 2.0
		// that is 12 px between icon and text.
		text.setPadding(0, (int) (6 * getResources().getDisplayMetrics().density), 0, 0);
		addView(text);
	}

	public void setImageVisibility(int visibility) {
		image.setVisibility(visibility);
	}

	public void setImageResource(int resId) {
		image.setImageResource(resId);
	}

	public void setTextViewText(String s) {
		text.setText(s);
	}
}
