/*
 * Switches among three fragments declared in the layout using three tab buttons, each paired with
 * an underline view. findViews highlights the first tab and calls setFragmentIndicator, which
 * fills the static mFragments from the fragment manager and shows fragment 0. onClick then
 * recolours the tabs and calls showFragment with the tapped index. showFragment relies on
 * mFragments having been filled first.
 */
package com.melledex.mimaijinfu.activity;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.melledex.mimaijinfu.base.BaseFragmentActivity;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfusteward.R;

/**
 * 我的订单
 *
 */
public class MineProductFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Tab buttons and their underline views, paired by number; the active pair uses
	 * PineappleYellow, while the others get wwwwww text and a white underline.
	 */
	private Button t1,t2,t3;
	private View v1,v2,v3;
	
	/**
	 * Static, so it holds the fragments of the most recently created instance and is visible to
	 * other classes; each call to setFragmentIndicator replaces it.
	 */
	public static Fragment[] mFragments;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_my_order);
		View statusBarview = findViewById(R.id.status_kfc);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		
		t1 = (Button) findViewById(R.id.bt_My01_bt);
		t2 = (Button) findViewById(R.id.bt_My02_bt);
		t3 = (Button) findViewById(R.id.bt_My03_bt);
		
		v1 = findViewById(R.id.bt_My01_view);
		v2 = findViewById(R.id.bt_My02_view);
		v3 = findViewById(R.id.bt_My03_view);
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
		t3.setOnClickListener(this);
		
		
		if (this != null) {
			t1.setTextColor(getResources().getColor(R.color.PineappleYellow));
			v1.setBackgroundColor(getResources().getColor(R.color.PineappleYellow));
			setFragmentIndicator(0);
		}
	
	}


	@Override
	protected void getData() {

	}

	@Override
	protected void setListener() {

	}

	/**
	 * Looks up the three fragments by their layout ids, then in one transaction hides all three
	 * and shows the one at whichIsDefault, which must be 0, 1 or 2.
	 */
	private void setFragmentIndicator(int whichIsDefault) {
		mFragments = new Fragment[3];

		mFragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_My01);
		mFragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_My02);
		mFragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_My03);
		
		getSupportFragmentManager().beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2])
				.show(mFragments[whichIsDefault]).commit();

	}
	/**
	 * Hides all three and shows mFragments[which] in one committed transaction. An index outside 0
	 * to 2 throws ArrayIndexOutOfBoundsException, and mFragments is still null if
	 * setFragmentIndicator has never run.
	 */
	public void showFragment(int which) {

		getSupportFragmentManager().beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2])
				.show(mFragments[which]).commit();

	}
	
	@Override
	public void onClick(View v) {
		// Each case lights the tapped tab, resets the other two and shows the fragment one below
		// the tab's number, so tab 1 maps to fragment 0.
		switch (v.getId()) {
		case R.id.bt_My01_bt:
			
			if(this != null){
				t1.setTextColor(getResources().getColor(R.color.PineappleYellow));
				v1.setBackgroundColor(getResources().getColor(R.color.PineappleYellow));
				
				t2.setTextColor(getResources().getColor(R.color.wwwwww));
				v2.setBackgroundColor(getResources().getColor(R.color.white));
				t3.setTextColor(getResources().getColor(R.color.wwwwww));
				v3.setBackgroundColor(getResources().getColor(R.color.white));
				showFragment(0);
			}
			
			break;
		case R.id.bt_My02_bt:
			if(this != null){
				t2.setTextColor(getResources().getColor(R.color.PineappleYellow));
				v2.setBackgroundColor(getResources().getColor(R.color.PineappleYellow));
				
				t1.setTextColor(getResources().getColor(R.color.wwwwww));
				v1.setBackgroundColor(getResources().getColor(R.color.white));
				t3.setTextColor(getResources().getColor(R.color.wwwwww));
				v3.setBackgroundColor(getResources().getColor(R.color.white));
				showFragment(1);
			}
		
			break;
		case R.id.bt_My03_bt:
			if(this != null){
				t3.setTextColor(getResources().getColor(R.color.PineappleYellow));
				v3.setBackgroundColor(getResources().getColor(R.color.PineappleYellow));
				
				t1.setTextColor(getResources().getColor(R.color.wwwwww));
				v1.setBackgroundColor(getResources().getColor(R.color.white));
				t2.setTextColor(getResources().getColor(R.color.wwwwww));
				v2.setBackgroundColor(getResources().getColor(R.color.white));
				showFragment(2);
			}
			break;
		}
	}
	
	public void back(View v) {
		BackUtils.backState(v);
	}

}
