/*
 * Supplies rows for BeanNonChanPin02 items through MyBaseAdapter, writing each item's getName()
 * into the fenlei_list_number_one TextView.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanNonChanPin02;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

public class SlidingMenuTwoAdapter extends MyBaseAdapter<BeanNonChanPin02> {

    public SlidingMenuTwoAdapter(Context mContext, List<BeanNonChanPin02> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanNonChanPin02 item, int position) {
    	TextView txtTextView = holder.getView(R.id.fenlei_list_number_one);
    	// A name equal to "1" is shown as empty text instead; getName() must not return null,
    	// because equals is called on it.
    	if (!item.getName().equals("1")) {
    		txtTextView.setText(item.getName());
		}else {
			txtTextView.setText("");
		}


		}
    }
