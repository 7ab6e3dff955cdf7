/*
 * Supplies rows for BeanCarTtype items through MyBaseAdapter; holdItem copies each item's
 * getType() string into the item_car_real_type_txt TextView with no per-position handling, so row
 * content depends only on the order of the list given to the constructor.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanCarTtype;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

public class SpinnersAdapter extends MyBaseAdapter<BeanCarTtype> {
    public SpinnersAdapter(Context mContext, List<BeanCarTtype> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanCarTtype item, int position) {
		TextView types = holder.getView(R.id.item_car_real_type_txt);
		types.setText(item.getType());
    }

}
