/*
 * Binds driver order rows and handles the two buttons on each row. Both buttons first check
 * MyAplication.cookieStore, and with no cookie store they open ZhuDengActivity. Otherwise the
 * accept button posts a receive-order request through getJieDan, and the details button opens
 * DriverDetalsActivity with the order id. A reply with code "0" then opens
 * OrderDriverFragmnetActivity for the same order, so control runs from row click to HTTP POST to
 * JSON code check to new screen.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeandriverFilter;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfu.driver.activity.DriverDetalsActivity;
import com.melledex.mimaijinfu.driver.activity.OrderDriverFragmnetActivity;
import com.melledex.mimaijinfu.utils.AndroidUtils;
import com.melledex.mimaijinfu.utils.StringTools;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverFilterAdapter extends MyBaseAdapter<BeandriverFilter> {
	
	public  DriverFilterAdapter(Context mContext, List<BeandriverFilter> listDatas,int mLayoutId) {
		super(mContext, listDatas, mLayoutId);
	}

	@Override
	public void holdItem(ViewHolder holder, BeandriverFilter item,final int position) {
		TextView name=holder.getView(R.id.driver_filter_name);
		TextView ren_name=holder.getView(R.id.driver_filter_ren_name);
		TextView ren_shenfen=holder.getView(R.id.driver_filter_ren_shenfen);
		TextView qidian=holder.getView(R.id.driver_filter_qidian);
		TextView zhongdian=holder.getView(R.id.driver_filter_zhongdian);
		TextView leixing=holder.getView(R.id.driver_filter_leixing);
		TextView unit=holder.getView(R.id.driver_filter_unit);
		TextView time=holder.getView(R.id.driver_filter_time);
		TextView ren_juli=holder.getView(R.id.driver_filter_ren_juli);
		SimpleDraweeView ren_icon=holder.getView(R.id.driver_filter_ren_icon);
		Button  bt_jiedanButton=holder.getView(R.id.shouye_driver_jiedan);
		
		// The listeners are rebuilt on every bind, so a recycled row acts on the position it was
		// last bound to; the order id is read from listDatas at click time, not from item.
		bt_jiedanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MyAplication.cookieStore!=null) {
					// The request is sent only when AndroidUtils.getRealCarProve returns true;
					// when it returns false, this click sends nothing.
					boolean prove_Flag=	AndroidUtils.getRealCarProve(mContext);
					if (prove_Flag) {
						getJieDan(listDatas.get(position).getOrder_id());
					}
				}else {
					mContext.startActivity(new Intent(mContext, ZhuDengActivity.class));
				}
			}
		});
		Button  bt_xiangqingButton=holder.getView(R.id.shouye_driver_xiangqing);
		bt_xiangqingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MyAplication.cookieStore!=null) {
					Intent intent=new Intent(mContext, DriverDetalsActivity.class);
					intent.putExtra("orderId", listDatas.get(position).getOrder_id());
					mContext.startActivity(intent);
				}else {
					mContext.startActivity(new Intent(mContext, ZhuDengActivity.class));
				}
				
				
			}
		});
		name.setText(item.getName());
		ren_name.setText(item.getRen_name());
		ren_shenfen.setText(item.getRen_shenfen());
		qidian.setText(item.getStart());
		zhongdian.setText(item.getEnd());
		leixing.setText(item.getLeixing());
		unit.setText(item.getWeight());
		time.setText(item.getTime());
		ren_juli.setText(item.getDistance());
		// With a photo URL the image is loaded. Without one, the old image is cleared and the
		// placeholder is chosen by the role text: "粮农" gets the farmer placeholder, and any other
		// value, null included, gets the broker one.
		if (StringTools.isNotEmpty(item.getIcon())) {
			Uri uri=Uri.parse(item.getIcon());
			ren_icon.setImageURI(uri);
		}else {
			ren_icon.setImageURI(null);
			String shenfen=item.getRen_shenfen();
			GenericDraweeHierarchy  hierarchy=ren_icon.getHierarchy();
			if (TextUtils.equals(shenfen, "粮农")) {
				hierarchy.setPlaceholderImage(R.drawable.defult_farmer);
			}else {
				hierarchy.setPlaceholderImage(R.drawable.defult_broker);
			}
			
		}

		
	}
	
	
	/*
	 * 接单
	 */
	private void getJieDan(final String orderId){
		// A new HttpUtils is built for each request and given the shared cookie store, so the POST
		// carries the same session the click handler checked for.
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();		
		httpUtils.configCookieStore(MyAplication.cookieStore);
		params.addBodyParameter("order_id", orderId);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.example/rest/app/service/driver/receive_order",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("", "");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject myObject=new JSONObject(arg0.result);
							// getString throws JSONException when code is absent, which lands in
							// the catch; only code "0" opens the next screen, and other codes do
							// nothing.
							String code=myObject.getString("code");
							if (TextUtils.equals(code, "0")) {
								Intent intent01=new Intent(mContext, OrderDriverFragmnetActivity.class);
								intent01.putExtra("orderId", orderId);
								mContext.startActivity(intent01);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
	

}
