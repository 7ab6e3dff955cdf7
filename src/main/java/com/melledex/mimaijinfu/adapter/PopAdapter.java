/*
 * Binds a plain list of strings, writing each one as-is into the map_pop TextView of its row, with
 * no bean or formatting in between.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

public class PopAdapter extends MyBaseAdapter<String> {

    public PopAdapter(Context mContext, List<String> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, String item, int position) {
        TextView t1 = holder.getView(R.id.map_pop);
        t1.setText(item);
    }
}
