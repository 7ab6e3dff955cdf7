/*
 * Binds order-tracking rows from BeanOrderTrack03, filling the title, category text, weight and
 * the start and end addresses into the same view ids that OrderTrackAdapter01 and
 * OrderTrackAdapter02 use.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanOrderTrack03;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

/**
 * 跟踪订单的适配器
 */
public class OrderTrackAdapter03 extends MyBaseAdapter<BeanOrderTrack03> {

    public OrderTrackAdapter03(Context mContext, List<BeanOrderTrack03> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanOrderTrack03 item, int position) {
        TextView title = holder.getView(R.id.My_Order_track_item_title);
        TextView fenlei = holder.getView(R.id.My_Order_track_item_fenlei);
        TextView weight = holder.getView(R.id.My_Order_track_item_weight);
        TextView qidian = holder.getView(R.id.My_Order_track_item_qidian);
        TextView end = holder.getView(R.id.My_Order_track_item_end);
        TextView price = holder.getView(R.id.My_Order_track_item_price);
        TextView track = holder.getView(R.id.My_Order_track_item_staus);
        price.setText("查看详情");
        title.setText(item.getTitle());
        fenlei.setText(item.getCategory_text());
        weight.setText(item.getOrder_weight());
        qidian.setText(item.getStart_address());
        end.setText(item.getEnd_address());

    }
}
