/*
 * Binds message list rows: each BeanMessage supplies a title, body text and time for three
 * TextViews, plus an icon image loaded through a Fresco SimpleDraweeView. The constructor only
 * hands the context, data list and row layout id to MyBaseAdapter, and holdItem fills one row's
 * views from the item at that position.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanMessage;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Explain:消息的专用填充器
 * 1.SDV
 * 2.三个tv
 */
public class MessageAdapter extends MyBaseAdapter<BeanMessage> {

    public MessageAdapter(Context mContext, List<BeanMessage> listDatas,
                          int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanMessage item, int position) {
        TextView title = holder.getView(R.id.message_item_title);
        TextView message = holder.getView(R.id.message_item_message);
        TextView time = holder.getView(R.id.message_item_time);
        title.setText(item.getTitle());
        message.setText(item.getMessage());
        time.setText(item.getTime());
        // The item's photo string is used as the address of the icon image shown in the drawee view.
        Uri uri = Uri.parse(item.getPhoto());
        SimpleDraweeView draweeView = holder.getView(R.id.message_item_icon);
        draweeView.setImageURI(uri);

    }
}
