/*
 * Binds nearby-broker rows. The name, price, weight, JuLI and Xuqiu strings from BeanNearBroker go
 * straight into five TextViews, and an icon is loaded into a SimpleDraweeView when the item has an
 * icon address.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanNearBroker;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfu.utils.StringTools;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NearBrokerAdapter extends MyBaseAdapter<BeanNearBroker> {
    public NearBrokerAdapter(Context mContext, List<BeanNearBroker> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanNearBroker item, int position) {
        TextView name = holder.getView(R.id.item_near_broker_name);
        TextView price = holder.getView(R.id.item_near_broker_price);
        TextView weight = holder.getView(R.id.item_near_broker_weight);
        TextView juli = holder.getView(R.id.item_near_broker_JUli);
        TextView Xuqiu = holder.getView(R.id.item_near_broker_Xuqiu);
        SimpleDraweeView image = holder.getView(R.id.item_near_broker_icon);
        name.setText(item.getName());
        price.setText(item.getPrice());
        weight.setText(item.getWeight());
        juli.setText(item.getJuLI());
        Xuqiu.setText(item.getXuqiu());
        // The icon is parsed and set only when StringTools.isNotEmpty accepts getImage_icon;
        // otherwise setImageURI is not called and the drawee view is left as it was.
        if (StringTools.isNotEmpty(item.getImage_icon())) {
            Uri uri = Uri.parse(item.getImage_icon());
            image.setImageURI(uri);
        }

    }
}
