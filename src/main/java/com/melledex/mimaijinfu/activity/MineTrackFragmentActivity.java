/*
 * Runs a three-tab screen whose tabs are fragments already declared in the layout. Each tab is a
 * button paired with an underline view. A tap recolours all three pairs and swaps which fragment
 * is visible. Setup in findViews looks the fragments up once, caches them in mFragments and starts
 * on index 0.
 */
package com.melledex.mimaijinfu.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.melledex.mimaijinfu.base.BaseFragmentActivity;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfusteward.R;

public class MineTrackFragmentActivity extends BaseFragmentActivity implements OnClickListener{
	/**
	 * Filled by setFragmentIndicator, which must run before showFragment because showFragment
	 * indexes this array directly; valid indices are 0 to 2.
	 */
	public static Fragment[] mFragments;
	private Button t1;
	private Button t2;
	private Button t3;
	private View v1;
	private View v2;
	private View v3;
	
	@Override
	@SuppressLint("InlinedApi")
	protected void findViews() {
		setContentView(R.layout.activity_my_order_track);
		View statusBarview = findViewById(R.id.status_kfc);
		// The translucent status flag only exists from KitKat on, so the status-bar placeholder
		// view is made visible only when that flag is applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
		                         WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		t1 = (Button) findViewById(R.id.bt_track01);
		t2 = (Button) findViewById(R.id.bt_track02);
		t3 = (Button) findViewById(R.id.bt_track03);
		
		v1 = findViewById(R.id.bt_track01_view);
		v2 = findViewById(R.id.bt_track02_view);
		v3 = findViewById(R.id.bt_track03_view);
		
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
		t3.setOnClickListener(this);
		setFragmentIndicator(0);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void setListener() {

	}
	
	/**
	 * The fragments come from the inflated layout rather than being created here, so this must run
	 * after setContentView. Every fragment is hidden and then the default is shown in one
	 * transaction, so exactly one starts visible; any argument outside 0 to 2 throws.
	 */
	private void setFragmentIndicator(int whichIsDefault) {
		mFragments = new Fragment[3];
		mFragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_track01);
		mFragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_track02);
		mFragments[2] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_track03);

		getSupportFragmentManager().beginTransaction()
				.hide(mFragments[0]).hide(mFragments[1])
				.hide(mFragments[2]).show(mFragments[whichIsDefault])
				.commit();
	}

	/**
	 * Hiding all three before showing one means the previous selection never needs tracking; for
	 * example which = 2 hides 0, 1 and 2 and then re-shows 2.
	 */
	public void showFragment(int which) {
		getSupportFragmentManager().beginTransaction()
				.hide(mFragments[0]).hide(mFragments[1])
				.hide(mFragments[2]).show(mFragments[which])
				.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tapped tab gets PineappleYellow text and underline, and the other two are reset to
		// wwwwww text and a white underline. The index passed to showFragment follows the button
		// order 01, 02, 03.
		case R.id.bt_track01:
			t1.setTextColor(getResources().getColor(R.color.PineappleYellow));
			v1.setBackgroundColor(getResources().getColor(R.color.PineappleYellow));
			
			t2.setTextColor(getResources().getColor(R.color.wwwwww));
			v2.setBackgroundColor(getResources().getColor(R.color.white));
			
			t3.setTextColor(getResources().getColor(R.color.wwwwww));
			v3.setBackgroundColor(getResources().getColor(R.color.white));
			
			showFragment(0);
			break;
		case R.id.bt_track02:
			t2.setTextColor(getResources().getColor(R.color.PineappleYellow));
			v2.setBackgroundColor(getResources().getColor(R.color.PineappleYellow));
			
			t1.setTextColor(getResources().getColor(R.color.wwwwww));
			v1.setBackgroundColor(getResources().getColor(R.color.white));
			
			t3.setTextColor(getResources().getColor(R.color.wwwwww));
			v3.setBackgroundColor(getResources().getColor(R.color.white));
			
			showFragment(1);
			break;
		case R.id.bt_track03:
			t3.setTextColor(getResources().getColor(R.color.PineappleYellow));
			v3.setBackgroundColor(getResources().getColor(R.color.PineappleYellow));
			
			t1.setTextColor(getResources().getColor(R.color.wwwwww));
			v1.setBackgroundColor(getResources().getColor(R.color.white));
			
			t2.setTextColor(getResources().getColor(R.color.wwwwww));
			v2.setBackgroundColor(getResources().getColor(R.color.white));
			
			showFragment(2);
			break;
		default:
			break;
		}

	}
	
	public void back(View v){
		BackUtils.backState(v);
	}
}
