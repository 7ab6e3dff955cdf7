/*
 * Binds order-tracking rows from BeanOrderTrack01: the title, category text, weight, start and end
 * addresses, a fixed 查看详情 (view details) label in the price view, and a status line translated
 * from the order status code. holdItem fills all seven views, which it looks up by the same ids
 * that OrderTrackAdapter02 and OrderTrackAdapter03 use.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanOrderTrack01;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

/**
 * 跟踪订单的适配器
 */
public class OrderTrackAdapter01 extends MyBaseAdapter<BeanOrderTrack01> {
    public OrderTrackAdapter01(Context mContext, List<BeanOrderTrack01> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanOrderTrack01 item, int position) {
        TextView title = holder.getView(R.id.My_Order_track_item_title);
        TextView fenlei = holder.getView(R.id.My_Order_track_item_fenlei);
        TextView weight = holder.getView(R.id.My_Order_track_item_weight);
        TextView qidian = holder.getView(R.id.My_Order_track_item_qidian);
        TextView end = holder.getView(R.id.My_Order_track_item_end);
        TextView price = holder.getView(R.id.My_Order_track_item_price);
        TextView track = holder.getView(R.id.My_Order_track_item_staus);
        // For every row the price view shows a constant label rather than an amount.
        price.setText("查看详情");
        title.setText(item.getTitle());
        fenlei.setText(item.getCategory_text());
        weight.setText(item.getOrder_weight());
        qidian.setText(item.getStart_address());
        end.setText(item.getEnd_address());
        //status 0:发布进行中，1->司机接单，2->发布者取消，3->司机报价,4->发布者确认价格,5->发布者修改价格，6->司机确认价格，7->发布者付款，8->司机确认收款，9->取货码验证
        String status = item.getOrder_status();
        // Codes "0" to "9" each map to one label, so "3" shows 司机已报价. The comparison is on
        // strings, so "10", null or a padded form such as "01" matches nothing and leaves the
        // track text unchanged.
        if (TextUtils.equals(status, "0")) {
            track.setText("发布进行中");
        } else if (TextUtils.equals(status, "1")) {
            track.setText("司机已接单");
        } else if (TextUtils.equals(status, "2")) {
            track.setText("发布者已取消");
        } else if (TextUtils.equals(status, "3")) {
            track.setText("司机已报价");
        } else if (TextUtils.equals(status, "4")) {
            track.setText("发布者已确认价格");
        } else if (TextUtils.equals(status, "5")) {
            track.setText("发布者修改价格");
        } else if (TextUtils.equals(status, "6")) {
            track.setText("司机确认价格");
        } else if (TextUtils.equals(status, "7")) {
            track.setText("发布者已付款");
        } else if (TextUtils.equals(status, "8")) {
            track.setText("司机已确认收款 ");
        } else if (TextUtils.equals(status, "9")) {
            track.setText("取货码验证，订单结束");
        }
    }
}
