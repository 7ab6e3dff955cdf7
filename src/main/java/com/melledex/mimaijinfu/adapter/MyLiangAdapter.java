/*
 * Adapts a list of BeanMyLiang items to rows of the given layout id through MyBaseAdapter;
 * holdItem writes nothing, so each row shows only what its layout holds.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanMyLiang;
import com.melledex.mimaijinfu.bean.ViewHolder;

import java.util.List;

public class MyLiangAdapter extends MyBaseAdapter<BeanMyLiang> {
    public MyLiangAdapter(Context mContext, List<BeanMyLiang> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanMyLiang item, int position) {

    }
}
