/*
 * Binds image rows: each BeanImage's id string is parsed as a URI and handed to the my_image_view
 * SimpleDraweeView.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.net.Uri;

import com.melledex.mimaijinfu.base.BeanImage;
import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OrderImageAdapter extends MyBaseAdapter<BeanImage> {
    public OrderImageAdapter(Context mContext, List<BeanImage> listDatas, int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanImage item, int position) {


        // getId, not a separate address field, supplies the image location, so the id must hold a
        // complete URI such as an http or file address.
        Uri uri = Uri.parse(item.getId());
        SimpleDraweeView s = holder.getView(R.id.my_image_view);
        s.setImageURI(uri);
    }
}
