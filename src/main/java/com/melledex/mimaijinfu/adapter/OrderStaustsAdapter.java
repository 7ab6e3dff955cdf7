/*
 * Binds the rows of an order status timeline from BeanOrderStaus items: a title, a description
 * chosen from the status code, and a creation time. The last row of listDatas is highlighted with
 * yellow connector views and an orange marker, while earlier rows get a gray marker. For some
 * codes the description depends on whether cancle_reason equals "product", and codes 3, 5 and 7
 * show the weight and price instead.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanOrderStaus;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

/**
 * 订单状态
 */
public class OrderStaustsAdapter extends MyBaseAdapter<BeanOrderStaus> {
    public OrderStaustsAdapter(Context mContext, List<BeanOrderStaus> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanOrderStaus item, int position) {
        TextView title = holder.getView(R.id.track_staus);
        TextView description = holder.getView(R.id.track_two);
        TextView time = holder.getView(R.id.track_three);
        View view01 = holder.getView(R.id.item_order_satrus_view01);
        View view02 = holder.getView(R.id.item_order_satrus_view02);
        ImageView img = holder.getView(R.id.item_order_satrus_img);
        String reason = item.getCancle_reason();
        String _price = item.getPrice();
        String _weight = item.getWeight();
        // 最后一项高亮
        if (position == (this.listDatas.size() - 1)) {
            view01.setBackgroundColor(mContext.getResources().getColor(R.color.PineappleYellow));
            view02.setBackgroundColor(mContext.getResources().getColor(R.color.PineappleYellow));
            img.setBackgroundResource(R.drawable.mm_detals_orange);
        } else {
            img.setBackgroundResource(R.drawable.mm_detals_gray);
        }
        title.setText(item.getTitle());
        String status = item.getOrder_status();

        // Codes 4, 6 and 8, and any code not listed, leave the description unchanged, while code
        // 10 shows the driver name and phone separated by a space.
        if (TextUtils.equals(status, "0")) {
            description.setText("发布进行中");
        } else if (TextUtils.equals(status, "1")) {
            // A cancle_reason of "product" switches the wording to the broker or grain-farmer
            // side; any other value, including null, uses the driver or publisher wording.
            if (TextUtils.equals(reason, "product")) {
                description.setText("经纪人已接单");
            } else {
                description.setText("司机已接单");
            }
        } else if (TextUtils.equals(status, "2")) {
            if (TextUtils.equals(reason, "product")) {
                description.setText("粮农已取消");
            } else {
                description.setText("发布人已取消");
            }
        } else if (TextUtils.equals(status, "3")) {
            // With weight "500" and price "1200" this gives 重量：500kg,价格：1200元; a null field would
            // appear as the text null.
            description.setText("重量：" + _weight + "kg,价格：" + _price + "元");
        } else if (TextUtils.equals(status, "4")) {

        } else if (TextUtils.equals(status, "5")) {
            description.setText("重量：" + _weight + "kg,价格：" + _price + "元");
        } else if (TextUtils.equals(status, "6")) {

        } else if (TextUtils.equals(status, "7")) {
            description.setText("重量：" + _weight + "kg,价格：" + _price + "元");
        } else if (TextUtils.equals(status, "8")) {

        } else if (TextUtils.equals(status, "9")) {
            if (TextUtils.equals(reason, "product")) {
                description.setText("经纪人取货中");
            } else {
                description.setText("取货中");
            }
        } else if (TextUtils.equals(status, "10")) {
            description.setText(item.getDriver_name() + " " + item.getDriver_phone());
        }

        time.setText(item.getCreate_date());

    }
}
