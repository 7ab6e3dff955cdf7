/*
 * Shows each BeanSpinner's getS1String text in the single item_near_farmer_t TextView of a row; no
 * other field of the item is used.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanSpinner;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

public class NearFramerAdapter extends MyBaseAdapter<BeanSpinner> {
    public NearFramerAdapter(Context mContext, List<BeanSpinner> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanSpinner item, int position) {
        TextView tw = holder.getView(R.id.item_near_farmer_t);
        tw.setText(item.getS1String());

    }
}
