/*
 * Lays out text tags left to right, wrapping when the next one would pass the available width,
 * with a fixed gap between tags and lines. onMeasure measures each child and runs place without
 * positioning to get the needed size; onLayout runs place again to position children. Tapping a
 * tag flips its selected state and colour and reports index, text and new state to the listener.
 */
package com.melledex.mimaijinfu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签流式布局：从左到右排列，放不下时换行；点击标签选中或取消。
 */
public class FlowLayout extends ViewGroup {

	public interface TagOnClickListener {
		void tagOnClickListener(int index, String tag, boolean type);
	}

	private TagOnClickListener listener;
	private int gap;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp converted to pixels, used between tags, between lines and as tag padding.
		gap = (int) (8 * getResources().getDisplayMetrics().density);
	}

	/** 标签总是多选，调用者只传false */
	public void setRadio(boolean radio) {
	}

	public void setTagOnClickListener(TagOnClickListener l) {
		listener = l;
	}

	public void addTags(Context context, List<String> tags) {
		// Existing tags are removed, so each call replaces the whole set and clears selections.
		removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			final int index = i;
			final TextView t = new TextView(context);
			t.setText(tags.get(i));
			t.setPadding(gap * 2, gap, gap * 2, gap);
			mark(t, false);
			t.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean select = !t.isSelected();
					mark(t, select);
					listener.tagOnClickListener(index, t.getText().toString(), select);
				}
			});
			addView(t);
		}
	}

	private void mark(TextView t, boolean select) {
		t.setSelected(select);
		t.setBackgroundColor(select ? Color.rgb(255, 193, 37) : Color.rgb(238, 238, 238));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an unspecified width there is no limit, so all tags stay on one line.
		int max = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
		}
		int[] size = place(max, false);
		setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	/** 排列子控件，返回所占的宽和高 */
	private int[] place(int max, boolean layout) {
		int x = 0, y = 0, lineH = 0, w = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (c.getVisibility() == GONE) {
				continue;
			}
			int cw = c.getMeasuredWidth(), ch = c.getMeasuredHeight();
			// Wraps only when the line already holds a tag, so a tag wider than max still gets a
			// line of its own. Example with max 300, widths 120 and gap 8: tags start at 0 and
			// 128; the third would end at 376, so it moves down.
			if (x > 0 && x + cw > max) {
				x = 0;
				y += lineH + gap;
				lineH = 0;
			}
			if (layout) {
				int left = getPaddingLeft() + x, top = getPaddingTop() + y;
				c.layout(left, top, left + cw, top + ch);
			}
			w = Math.max(w, x + cw);
			x += cw + gap;
			lineH = Math.max(lineH, ch);
		}
		return new int[] { w, y + lineH };
	}
}
