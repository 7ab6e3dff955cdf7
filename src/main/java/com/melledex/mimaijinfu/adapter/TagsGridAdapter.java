/*
 * Supplies item views for BeanTags entries through MyBaseAdapter; holdItem puts each entry's
 * getName() text into the item_eve_tagss_item TextView, and the layout id given to the constructor
 * decides what else each item view contains.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanTags;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

public class TagsGridAdapter extends MyBaseAdapter<BeanTags> {


    public TagsGridAdapter(Context mContext, List<BeanTags> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanTags item, int position) {
        TextView tags = holder.getView(R.id.item_eve_tagss_item);
        tags.setText(item.getName());
    }
}
