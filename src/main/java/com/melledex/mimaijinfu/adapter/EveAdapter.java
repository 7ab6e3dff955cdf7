/*
 * Binds one evaluation row. The avatar and identity badge are drawable resource ids taken from the
 * bean, while name, text and time are plain strings. The star field decides how many of the five
 * star images stay visible.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.BeanEve;
import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

public class EveAdapter extends MyBaseAdapter<BeanEve> {

	public EveAdapter(Context mContext, List<BeanEve> listDatas, int mLayoutId) {
		super(mContext, listDatas, mLayoutId);

	}

	@Override
	public void holdItem(ViewHolder holder, BeanEve item, int position) {
		ImageView icon=holder.getView(R.id.eve_icon);
		TextView name=holder.getView(R.id.eve_name);
		ImageView ide=holder.getView(R.id.eve_ide);
		// sta_one's visibility is never changed below, so at least one star always shows.
		ImageView sta_one=holder.getView(R.id.eve_sta_one);
		ImageView sta_two=holder.getView(R.id.eve_sta_two);
		ImageView sta_three=holder.getView(R.id.eve_sta_three);
		ImageView sta_four=holder.getView(R.id.eve_sta_four);
		ImageView sta_five=holder.getView(R.id.eve_sta_five);
		TextView eve=holder.getView(R.id.eve_eve);
		TextView time=holder.getView(R.id.eve_time);
		// getIcon and getId are passed to setBackgroundResource, so they must be valid drawable
		// resource ids, not image URLs.
		icon.setBackgroundResource(item.getIcon());
		name.setText(item.getName());
		ide.setBackgroundResource(item.getId());
		eve.setText(item.getEve());
		time.setText(item.getTime());
		// star must be non-null. Every star is shown first (the row may be recycled), then values "1"
		// to "4" hide every star above that count. For example, "3" hides four and five. Any other
		// value hides none.
		sta_two.setVisibility(View.VISIBLE);
		sta_three.setVisibility(View.VISIBLE);
		sta_four.setVisibility(View.VISIBLE);
		sta_five.setVisibility(View.VISIBLE);
		String star=item.getStar();
		if (star.equals("1")) {
			sta_five.setVisibility(View.GONE);
			sta_four.setVisibility(View.GONE);
			sta_three.setVisibility(View.GONE);
			sta_two.setVisibility(View.GONE);
		}else if (star.equals("2")) {
			sta_five.setVisibility(View.GONE);
			sta_four.setVisibility(View.GONE);
			sta_three.setVisibility(View.GONE);
		}else if (star.equals("3")) {
			sta_five.setVisibility(View.GONE);
			sta_four.setVisibility(View.GONE);
		}else if (star.equals("4")) {
			sta_five.setVisibility(View.GONE);
		}
	}

}
