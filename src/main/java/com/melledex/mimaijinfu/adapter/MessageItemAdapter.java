/*
 * Binds a simpler message row that shows only a BeanMessage's body text and time; unlike
 * MessageAdapter it reads no title and loads no icon.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanMessage;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

/**
 * 填充器
 */
public class MessageItemAdapter extends MyBaseAdapter<BeanMessage> {

    public MessageItemAdapter(Context mContext, List<BeanMessage> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanMessage item, int position) {
        TextView contentTextView = holder.getView(R.id.message_item_content);
        TextView timeTextView = holder.getView(R.id.message_item_time);
        contentTextView.setText(item.getMessage());
        timeTextView.setText(item.getTime());
    }
}
