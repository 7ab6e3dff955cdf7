/*
 * Switches between two fragments declared in the layout, using two tab labels. showFragment hides
 * both fragments, shows the chosen one, colours its label PineappleYellow and colours the other
 * label wwwwww. Creation shows index 0. A click on t1 picks 0, and a click on any other view picks
 * 1.
 */
package com.melledex.mimaijinfu.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.BaseFragmentActivity;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfusteward.R;

/**
 * 附近粮农 (经纪人): 两个标签切换 FilterFragment 和 FiterNearFragment.
 */
public class HomeNearFarmerFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView t1, t2;
	private Fragment[] mFragments = new Fragment[2];

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_home_near_farmer);
		t1 = (TextView) findViewById(R.id.near_farmer_t1);
		t2 = (TextView) findViewById(R.id.near_farmer_t2);
		mFragments[0] = getSupportFragmentManager().findFragmentById(R.id.near_farmer_filter);
		mFragments[1] = getSupportFragmentManager().findFragmentById(R.id.near_farmer_near);
		showFragment(0);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void setListener() {
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
	}

	private void showFragment(int which) {
		t1.setTextColor(getResources().getColor(which == 0 ? R.color.PineappleYellow : R.color.wwwwww));
		t2.setTextColor(getResources().getColor(which == 1 ? R.color.PineappleYellow : R.color.wwwwww));
		// Hiding both before showing one means no record of the visible fragment is needed,
		// whichever index is passed.
		getSupportFragmentManager().beginTransaction().hide(mFragments[0])
				.hide(mFragments[1]).show(mFragments[which]).commit();
	}

	@Override
	public void onClick(View v) {
		showFragment(v == t1 ? 0 : 1);
	}

	public void back(View v) {
		BackUtils.backState(v);
	}
}
