/*
 * Supplies list rows for BeanAuto items: MyBaseAdapter receives the context, the data list and the
 * row layout id, and holdItem fills one row by copying the item's getAuto() value into the
 * pop_item_pre TextView, ignoring the position argument.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanAuto;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

public class PopPoiAdapter extends MyBaseAdapter<BeanAuto> {

    public PopPoiAdapter(Context mContext, List<BeanAuto> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanAuto item, int position) {
		TextView view = holder.getView(R.id.pop_item_pre);
		view.setText(item.getAuto());
    }

}
