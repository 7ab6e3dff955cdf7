/*
 * Binds one enterprise row: a logo from a URL, the name, the category, the store address, and the
 * weight in tons.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanLiangQi;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/*
 * 良企
 */
public class LiangQiAdaper extends MyBaseAdapter<BeanLiangQi> {

	public LiangQiAdaper(Context mContext, List<BeanLiangQi> listDatas,
			int mLayoutId) {
		super(mContext, listDatas, mLayoutId);
	}

	@Override
	public void holdItem(ViewHolder holder, BeanLiangQi item, int position) {
		SimpleDraweeView img = holder.getView(R.id.liangqi_img);
		TextView title = holder.getView(R.id.liangqi_title);
		TextView caiGou = holder.getView(R.id.liangqi_Caigou);
		TextView cuCun = holder.getView(R.id.liangqi_kuCun);
		TextView weighTextView = holder.getView(R.id.liangqi_Caigou_weight);
		// The logo is parsed without an empty check, so each bind replaces the row's image with
		// whatever the logo value yields.
		Uri uri = Uri.parse(item.getLogo());
		img.setImageURI(uri);
		title.setText(item.getName());
		caiGou.setText(item.getCategory_text());
		cuCun.setText(item.getStore_address());
		// The weight string gets 吨 appended, so "30" shows as "30吨".
		weighTextView.setText(item.getWeight() + "吨");

	}

}
