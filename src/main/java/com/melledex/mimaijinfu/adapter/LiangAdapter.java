/*
 * Binds rows of the user's grain listings and offers getDeleteDetals for removing an order on the
 * server. Each row shows a title, a price range, a category, a weight and an address. The adapter
 * itself is the click listener for every row's update button. getDeleteDetals is public and does
 * not depend on binding: it posts the order id and reacts to the JSON code in the reply.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanLiang;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 粮价收量
 */
public class LiangAdapter extends MyBaseAdapter<BeanLiang> implements
		View.OnClickListener {

	public LiangAdapter(Context mContext, List<BeanLiang> listDatas,
			int mLayoutId) {
		super(mContext, listDatas, mLayoutId);
	}

	@Override
	public void holdItem(ViewHolder holder, BeanLiang item, int position) {
		TextView title = holder.getView(R.id.My_shouliang_title);
		TextView price = holder.getView(R.id.My_shouliang_price);
		TextView fenlei = holder.getView(R.id.My_shouliang_fenlei);
		TextView weight = holder.getView(R.id.My_shouliang_weight);
		TextView location = holder.getView(R.id.My_shouliang_location);
		TextView update = holder.getView(R.id.My_shouliang_bt_update);
		// One listener instance serves every row, so onClick can tell which view was clicked only
		// by its id, not which row it belongs to.
		update.setOnClickListener(this);
		title.setText(item.getTitle());
		// The two prices are joined with a tilde; for example, start "2.1" and end "2.5" show as
		// "2.1~2.5".
		price.setText(item.getStart_price() + "~" + item.getEnd_price());
		fenlei.setText(item.getCategory_text());
		weight.setText(item.getWeight());
		location.setText(item.getAddress());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.My_shouliang_bt_update:
			break;

		default:
			break;
		}

	}

	/*
	 * 删除订单
	 */
	public void getDeleteDetals(String order_id) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parames = new RequestParams();
		parames.addBodyParameter("order_id", order_id);
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://api.example/rest/app/service/farmer/delete_order",
				parames,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String code;
						try {
							JSONObject myObject = new JSONObject(arg0.result);
							// Code "0" shows a toast and code "-10000" opens ZhuDengActivity.
							// Other codes, a reply with no code field and network failures produce
							// no visible result.
							code = myObject.getString("code");
							if (TextUtils.equals(code, "0")) {
								Toast.makeText(mContext, "删除成功！",
										Toast.LENGTH_SHORT).show();
							} else if (TextUtils.equals(code, "-10000")) {
								mContext.startActivity(new Intent(mContext,
										ZhuDengActivity.class));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

}
