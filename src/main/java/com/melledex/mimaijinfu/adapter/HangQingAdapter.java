/*
 * Binds one market-quote row by copying the item's title and time into two TextViews; nothing else
 * is read or set.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanHangQing;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

/*
 * 行情数据
 */
public class HangQingAdapter extends MyBaseAdapter<BeanHangQing> {

	public HangQingAdapter(Context mContext, List<BeanHangQing> listDatas,int mLayoutId) {
		super(mContext, listDatas, mLayoutId);

	}

	@Override
	public void holdItem(ViewHolder holder, BeanHangQing item, int position) {
		TextView title=holder.getView(R.id.HangQing_title);
		TextView time=holder.getView(R.id.HangQing_time);
		title.setText(item.getTitle());
		time.setText(item.getTime());
		
	}

}
