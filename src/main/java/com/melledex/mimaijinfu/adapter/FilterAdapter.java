/*
 * Binds one filter result row: name, type, amount, address and distance as text, plus an image
 * loaded from the row's image URL.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanFilter;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfu.utils.StringTools;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FilterAdapter extends MyBaseAdapter<BeanFilter> {

	public FilterAdapter(Context mContext, List<BeanFilter> listDatas,int mLayoutId) {
		super(mContext, listDatas, mLayoutId);
	}

	@Override
	public void holdItem(ViewHolder holder, BeanFilter item, int position) {
		SimpleDraweeView icon=holder.getView(R.id.filter_icon);
		TextView name=holder.getView(R.id.filter_name);
		TextView amount=holder.getView(R.id.filter_weight);
		TextView address=holder.getView(R.id.filter_address);
		TextView distance=holder.getView(R.id.filter_distance);
		TextView feilei_one=holder.getView(R.id.filter_one);

		name.setText(item.getName());
		feilei_one.setText(item.getType());
		amount.setText(item.getAmount());
		address.setText(item.getAddress());
		distance.setText(item.getDistance());
		// The image is set only for a non-empty URL; with an empty or missing URL this method does
		// not touch the image view at all.
		if (StringTools.isNotEmpty(item.getImg())) {
			Uri uri=Uri.parse(item.getImg());
			icon.setImageURI(uri);
		}
	}
	

}
