/*
 * Supplies rows for BeanNonChanPin01 items through MyBaseAdapter, showing each item's getName01()
 * in the fenlei_list_one TextView.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanNonChanPin01;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

public class SlidingMenuOneAdapter extends MyBaseAdapter<BeanNonChanPin01> {

    public SlidingMenuOneAdapter(Context mContext, List<BeanNonChanPin01> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanNonChanPin01 item, int position) {
		TextView txtTextView = holder.getView(R.id.fenlei_list_one);
		// Both branches set the same text; only the row at position 0 also calls requestFocus, so
		// the first entry is the one asking for focus whenever it is bound.
		if (position == 0 ) {
			txtTextView.setText(item.getName01());
			txtTextView.requestFocus();
		} else {
			txtTextView.setText(item.getName01());
		}
    }


}
