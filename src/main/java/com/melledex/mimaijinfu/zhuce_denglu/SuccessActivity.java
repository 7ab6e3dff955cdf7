/*
 * Shows the screen reached after registration, which waits on review and offers two buttons. The
 * login button opens ZhuDengActivity and closes this screen. The review-details button opens
 * DriverRealCarActivity and keeps this screen underneath. On KitKat and later the status bar is
 * made translucent and its placeholder view is shown.
 */
package com.melledex.mimaijinfu.zhuce_denglu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.driver.activity.DriverRealCarActivity;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfusteward.R;

/**
 * 注册成功后的等待审核的状态
 */
public class SuccessActivity extends BaseActivity implements OnClickListener{
	private Button btButton;
	private Button btDetals;
	
	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_success);
		View statusBarview=findViewById(R.id.success_rvaluate_bar);
		btButton=(Button)findViewById(R.id.sucess_bt_denglu);
		btDetals=(Button)findViewById(R.id.bt_ziliao_shenhe);
		btDetals.setOnClickListener(this);//查看资料审核
		btButton.setOnClickListener(this);//跳转到登录
		
		 // Only API 19 and up get the translucent status flag, and only there is the placeholder
		 // bar made visible.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   
		        
		    	statusBarview.setVisibility(View.VISIBLE);
		        Window window = getWindow();   
		        
		        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,   
		        		WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    }
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void getData() {
		
	}

	public void back(View v){
		BackUtils.backState(v);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sucess_bt_denglu:
			startActivity(new Intent().setClass(this, ZhuDengActivity.class));
			// Finishing here means Back from the login screen does not return to this waiting
			// page.
			finish();
			break;
		case R.id.bt_ziliao_shenhe:
			// No finish here, so leaving the review screen lands back on this page.
			startActivity(new Intent().setClass(this, DriverRealCarActivity.class));
			break;
		default:
			break;
		}
		
	}

}
