/*
 * Sends a tapped push notification to the matching screen. It reads the JPush extra JSON from the
 * launching intent, picks an id field by notice_type and starts the matching activity with that id
 * under the key "orderId". When MyAplication.cookieStore is null it opens RoleActivity instead and
 * never reads the payload.
 */
package com.melledex.mimaijinfu.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.melledex.mimaijinfu.activity.HomeMarketTrendsActivity;
import com.melledex.mimaijinfu.activity.ProductOrderFragmentActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.driver.activity.OrderDriverFragmnetActivity;
import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;
import com.melledex.mimaijinfu.my.activity.MyPriceActivity;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.zhuce_denglu.RoleActivity;
import com.melledex.mimaijinfusteward.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: TestActivity 
 * @Description: 极光推送通知跳转
 *  
 */
public class TestActivity extends Activity{
	
	
	/**
	 * Id taken from the payload: news_id for notice types 1, 5 and 6, order_id for every other
	 * type. It is always passed on under the key "orderId".
	 */
	private String extra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_jpush_notification);
		
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = getIntent().getExtras();
			try {
				// A non-null cookie store is the only condition checked before the payload is
				// read.
				if(MyAplication.cookieStore!=null){
					// A missing bundle or extra falls back to "{}". The next getString then throws
					// JSONException, which is caught below, and this activity stays on its own
					// layout.
					JSONObject json=new JSONObject(bundle == null ? "{}" : bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
					String notice_type = json.getString("notice_type");
					// Example: {"notice_type":"5","news_id":"12"} gives extra "12" and opens
					// MyPriceActivity. {"notice_type":"2","order_id":"7"} opens
					// ProductOrderFragmentActivity with "7".
					if(TextUtils.equals(notice_type, "1") || TextUtils.equals(notice_type, "5") || TextUtils.equals(notice_type, "6")){
						extra = json.getString("news_id");
					}else{
						extra = json.getString("order_id");
					}
					// Types other than 1, 2, 4, 5 and 6 start nothing and do not call finish, so
					// this screen stays shown.
					if(TextUtils.equals(notice_type, "1")){
						Intent intent1 = new Intent(TestActivity.this, HomeMarketTrendsActivity.class);
						intent1.putExtra("orderId", extra);
						startActivity(intent1);
						// finish removes this routing screen, so going back skips over it.
						finish();
					}else if(TextUtils.equals(notice_type, "2")){
						Intent intent2 = new Intent(TestActivity.this, ProductOrderFragmentActivity.class);
						intent2.putExtra("orderId", extra);
						startActivity(intent2);
						finish();
					}else if(TextUtils.equals(notice_type, "3")){
						// 类型3不跳转
					}else if(TextUtils.equals(notice_type, "4")){
						Intent intent4 = new Intent(TestActivity.this, OrderDriverFragmnetActivity.class);
						intent4.putExtra("orderId", extra);
						startActivity(intent4);
						finish();
					}else if(TextUtils.equals(notice_type, "5")){
						Intent intent5 = new Intent(TestActivity.this, MyPriceActivity.class);
						intent5.putExtra("orderId", extra);
						startActivity(intent5);
						finish();
					}else if(TextUtils.equals(notice_type, "6")){
						Intent intent6 = new Intent(TestActivity.this, MainMiMaiTongActivity.class);
						intent6.putExtra("orderId", extra);
						startActivity(intent6);
						finish();
					}
				}else{
					startActivity(new Intent(this, RoleActivity.class));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
	/**  
	 * @Title: back  
	 * @Description: 返回键
	 * @param v
	 */  
    public void back(View v){
		// Hands the layout's back button to BackUtils.
		BackUtils.backState(v);
	}

}
