/*
 * Supplies autocomplete rows: each BeanAuto shows its text in one TextView, and getFilter hands
 * one lazily built ArrayFilter to the widget. The filter searches a copy of the list taken on its
 * first run, so every later query searches the same full set. publishResults then makes the
 * matches the list the adapter displays.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanAuto;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfusteward.R;

import java.util.ArrayList;
import java.util.List;

public class AutoAdapter extends MyBaseAdapter<BeanAuto> implements Filterable {

	private Context context;
	private List<BeanAuto> mList;
	private ArrayList<BeanAuto> mUnfilteredData;// 备份的未过滤前的原始数据
	private ArrayFilter mFilter;

	public AutoAdapter(Context mContext, List<BeanAuto> listDatas, int mLayoutId) {
		super(mContext, listDatas, mLayoutId);
		mList = listDatas;
	}

	@Override
	public void holdItem(ViewHolder holder, BeanAuto item, int position) {
		
		TextView auto = holder.getView(R.id.auto);
		auto.setText(item.getAuto());
		
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}

		return mFilter;
	}
	private class ArrayFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// The copy is made only once: after the first result is published, mList holds only
			// the matches, so copying it again would shrink the searchable set.
			if (mUnfilteredData == null) {
				mUnfilteredData = new ArrayList<BeanAuto>(mList);
			}

			if (prefix == null || prefix.length() == 0) {
				ArrayList<BeanAuto> list = mUnfilteredData;
				results.values = list;
				results.count = list.size();
			} else {
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<BeanAuto> unfilteredValues = mUnfilteredData;
				int count = unfilteredValues.size();

				ArrayList<BeanAuto> newValues = new ArrayList<BeanAuto>(count);

				for (int i = 0; i < count; i++) {
					BeanAuto item = unfilteredValues.get(i);
					if (item != null && item.getAuto() != null) {

						// The typed prefix is lowercased but the item text is compared as it
						// stands, so "Ab" becomes "ab" and matches "abc" but not "Abc".
						if (item.getAuto().startsWith(prefixString)) {
							newValues.add(item);
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Both the base class's list and mList now point at the result, so rows bind from the
			// matches; an empty result invalidates the view instead of refreshing it.
			listDatas = mList = (List<BeanAuto>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

}
