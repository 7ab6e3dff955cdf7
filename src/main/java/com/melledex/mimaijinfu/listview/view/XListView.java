/*
 * Wraps ListView with a text footer that triggers paging: once paging is enabled and the last row
 * scrolls into view, it calls onLoadMore on the listener and ignores further triggers until
 * stopLoadMore. Callers must set a listener before enabling paging, since onScroll calls it
 * directly, and must call stopLoadMore when a page finishes.
 */
package com.melledex.mimaijinfu.listview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部时加载更多的列表，底部是一行提示文字。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private final TextView mFooterText;
	/**
	 * mPullLoad gates triggering; mLoading blocks repeats while a page is in flight.
	 */
	private boolean mPullLoad;
	private boolean mLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		mFooterText.setPadding(0, pad, 0, pad);
		mFooterText.setText("加载更多");
		mFooterText.setVisibility(View.GONE);
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterText.setText("加载更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一行（底部提示）出现时加载下一页
		if (mPullLoad && !mLoading && totalItemCount > 1
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// The footer is a list item and counts in totalItemCount, so above 1 means at least
			// one data row. Example: 20 rows plus footer give 21; first visible 14 with 7 visible
			// reaches 21 and fires once.
			mLoading = true;
			mFooterText.setText("正在加载…");
			mListener.onLoadMore();
		}
	}
}
