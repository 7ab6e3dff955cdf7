/*
 * Shows one farmer order's details, loaded by a single POST for the order id passed in the host
 * activity's "orderId" extra. A successful response fills the name, address, category, description
 * and weight texts, and up to four specification columns in layout_biaos. For each returned image
 * URL it also appends a clickable image view to layout_image_detals. Tapping an image opens
 * DriverPictureActivity with that image's URL.
 */
package com.melledex.mimaijinfu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.BaseFragment;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanGuige;
import com.melledex.mimaijinfu.driver.activity.DriverPictureActivity;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.view.BiaoView;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 订单详情界面
public class ProductOrderDetalFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Read in initView and sent as the orderId body parameter; if the extra is missing, the
	 * request goes out with null.
	 */
	private String orderId;
	private TextView txtName, txtAddress, txtCategory_text_one, txtDeclibtion,
			txtWeight;
	private LinearLayout layout_image_detals;
	private BiaoView layout_biaos;

	@Override
	protected View initView(LayoutInflater inflaters, ViewGroup container) {
		View view = inflaters.inflate(R.layout.fragment_order_detal, container,
				false);
		orderId = getActivity().getIntent().getStringExtra("orderId");
		return view;
	}

	@Override
	protected void getFindById(View view) {
		txtName = (TextView) view.findViewById(R.id.oeder_name);
		txtAddress = (TextView) view.findViewById(R.id.order_address);
		txtCategory_text_one = (TextView) view.findViewById(R.id.orderList_one);
		txtDeclibtion = (TextView) view.findViewById(R.id.order_declibtion);
		txtWeight = (TextView) view.findViewById(R.id.order_weight);
		layout_image_detals = (LinearLayout) view
				.findViewById(R.id.layout_image_detals);
		layout_biaos=(BiaoView) view.findViewById(R.id.biaoge_canshu);
	}

	@Override
	protected void getData() {
		// Fires once per getData call with the shared cookie store. A failure is silently ignored,
		// so the views keep their layout defaults.
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();

		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("acc_type", MyAplication.ROLE);// 用户类型

		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://app.example/rest/app/service/farmer/order_detail",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							JSONObject jsonObject = new JSONObject(info.result);
							String code = jsonObject.getString("code");
							if (TextUtils.equals(code, "0")) {
								// The detail object must contain title, address, category_text,
								// description, weight, specas and imgs. Any missing key throws
								// before the texts are set, so a partial response updates nothing
								// visible.
								JSONObject object = JSONDemo
										.getMyJsonMapData(info.result);
								String title = object.getString("title");
								String address = object.getString("address");

								String category_text = object
										.getString("category_text");
								String description = object
										.getString("description");
								String weight = object.getString("weight");
								JSONArray specArray = object.getJSONArray("specas");
								int specCount = specArray.length();
								List<BeanGuige> list = new ArrayList<BeanGuige>();
								// Each spec entry becomes a BeanGuige whose title is category_name
								// and whose item is name.
								for (int i = 0; i < specArray.length(); i++) {
									BeanGuige beanGuige = new BeanGuige();
									JSONObject object2 = specArray
											.getJSONObject(i);
									String name = object2.getString("name");
									String titles = object2
											.getString("category_name");
									beanGuige.setTitle(titles);
									beanGuige.setItem(name);
									list.add(beanGuige);
								}

								// layout_biaos gets four values after the leading 1. Unused
								// columns are padded with "无" as text and "规格" as title; e.g. two
								// specs fill columns one and two and pad three and four. Zero or
								// more than four specs match no branch, so the table is left
								// unchanged.
								if (specCount == 1) {
									layout_biaos.setText(1, list.get(0).getItem(), "无", "无", "无");
             						layout_biaos.setTitle(1, list.get(0).getTitle(), "规格", "规格", "规格");
								} else if (specCount == 2) {
									layout_biaos.setText(1, list.get(0).getItem(), list.get(1)
											.getItem(), "无", "无");
									layout_biaos.setTitle(1, list.get(0).getTitle(), list
											.get(1).getTitle(), "规格", "规格");
								} else if (specCount == 3) {
									layout_biaos.setText(1, list.get(0).getItem(), list.get(1)
											.getItem(), list.get(2).getItem(), "无");
									layout_biaos.setTitle(1, list.get(0).getTitle(), list
											.get(1).getTitle(),list
											.get(2).getTitle(), "规格");
								} else if (specCount == 4) {
									layout_biaos.setText(1, list.get(0).getItem(), list.get(1)
											.getItem(), list.get(2).getItem(),list.get(3)
											.getItem());
									layout_biaos.setTitle(1, list.get(0).getTitle(), list
											.get(1).getTitle(),list
											.get(2).getTitle(),list
											.get(3).getTitle());
								}

								txtName.setText(title);
								txtAddress.setText(address);
								txtCategory_text_one.setText(category_text);
								txtDeclibtion.setText(description);
								// Shown with a unit suffix, e.g. weight "5" appears as "5kg".
								txtWeight.setText(weight + "kg");

								// Appends one image view per entry, in array order, after any
								// views already in layout_image_detals.
								JSONArray array = object.getJSONArray("imgs");
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj3 = array.getJSONObject(i);
									String imgUrl = obj3.getString("img_url");

									getLayout(imgUrl);
								}
							} else if (TextUtils.equals(code, "-10000")) {
								startActivity(new Intent(getActivity(),
										ZhuDengActivity.class));
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Inflates one view_biao_dan row, fills its title and value, and adds it at the end of the
	 * given layout.
	 */
	public void getLayout_biao(LinearLayout layout, String title, String zhi) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_biao_dan, null);
		TextView txtTitle = (TextView) view.findViewById(R.id.biao_dan_title);
		TextView txtZhi = (TextView) view.findViewById(R.id.biao_dan_zhi);

		txtTitle.setText(title);
		txtZhi.setText(zhi);
		layout.addView(view);
	}

	/**
	 * 加载布局
	 * 
	 * @param path
	 *            图片地址
	 */
	@SuppressLint("InflateParams")
	public void getLayout(final String path) {

		// The inflated view has no parent, which the InflateParams suppression covers. addView
		// places it last in layout_image_detals, and Fresco loads the image from the parsed Uri.
		Uri u = Uri.parse(path);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_track_banner, null);
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view
				.findViewById(R.id.track_my_image_view);
		simpleDraweeView.setImageURI(u);

		simpleDraweeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						DriverPictureActivity.class);
				// Passes the original path string, not the Uri, under the "picture" extra.
				intent.putExtra("picture", path);
				startActivity(intent);
			}
		});

		layout_image_detals.addView(view);
	}
}
