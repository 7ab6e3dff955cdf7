/*
 * Form to publish a new grain sale order or edit an existing one. findViews builds the image grid.
 * When flag is "init", it prefills text, location, chosen spec ids and image URLs from the first
 * "initList" item; otherwise location starts from MyAplication's current values. getData fetches
 * spec groups, and addGuige adds one picker row per group. Category, address and images arrive
 * through onActivityResult: 101 from FoodFormActivity, 102 from BaiDuMapSeachActivity, 103 from
 * the image picker followed by upload and onUpload. Submitting checks required fields, then
 * getDatas builds the body and send posts it behind a loading animation.
 */
package com.melledex.mimaijinfu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.adapter.OrderImageAdapter;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.BeanImage;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanGuiGeCanShu;
import com.melledex.mimaijinfu.bean.BeanImageUrl;
import com.melledex.mimaijinfu.bean.BeanInitDatas;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.view.BiaoDanView;
import com.melledex.mimaijinfu.view.ProessDilogs;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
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

/**
 * 我要卖粮 (粮农): 名称、类型、重量、地址、描述、规格参数和图片, 发布新订单或修改 (flag "init") 已有订单.
 */
public class HomePublishFoodActivity extends BaseActivity implements View.OnClickListener {
	private EditText editTitle, editWeight, editMiaoshu;
	private TextView txtFeilei, txtAddress;
	private LinearLayout layoutGuige, layout_Visibility;
	private ImageView image_Visibility;
	private String categoryId;
	/**
	 * Location defaults are read from MyAplication's static values when the activity object is
	 * created. Editing overwrites them with the order's stored location.
	 */
	private String lon = QntUtils.getdoubleToString(MyAplication.longitude);
	private String lai = QntUtils.getdoubleToString(MyAplication.latitude);
	private String city = MyAplication.provinces;
	private String address = MyAplication.addresss;
	/**
	 * Stays null for a new order, and then no order_id parameter is sent.
	 */
	private String order_id;
	/**
	 * Stays null unless editing, so addGuige preselects nothing.
	 */
	private List<String> initSpeca;
	// 每组规格选中的 speca_id, 未选为 ""
	private List<String> guigeIds = new ArrayList<String>();
	/**
	 * The adapter is built on this same list, so adding an entry and calling notifyDataSetChanged
	 * updates the grid.
	 */
	private List<BeanImage> images = new ArrayList<BeanImage>();
	private OrderImageAdapter imageAdapter;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home_publish_food);
		editTitle = (EditText) findViewById(R.id.publish_title);
		editWeight = (EditText) findViewById(R.id.publish_weight);
		editMiaoshu = (EditText) findViewById(R.id.publish_miaoshu);
		txtFeilei = (TextView) findViewById(R.id.publish_feilei_txt);
		txtAddress = (TextView) findViewById(R.id.publish_address);
		layoutGuige = (LinearLayout) findViewById(R.id.publish_guige);
		layout_Visibility = (LinearLayout) findViewById(R.id.publish_proce_layout);
		image_Visibility = (ImageView) findViewById(R.id.publish_proce_img);
		imageAdapter = new OrderImageAdapter(this, images, R.layout.item_publish_image);
		((GridView) findViewById(R.id.publish_images)).setAdapter(imageAdapter);
		// 编辑已有订单时回填
		if (TextUtils.equals(getIntent().getStringExtra("flag"), "init")) {
			// The "initList" extra must hold at least one item, since get(0) throws on an empty
			// list.
			BeanInitDatas init = ((List<BeanInitDatas>) getIntent().getSerializableExtra("initList")).get(0);
			order_id = init.getOrder_id();
			editTitle.setText(init.getTitle());
			txtFeilei.setText(init.getCategory_text());
			categoryId = init.getCategory_id();
			editWeight.setText(init.getWeight());
			editMiaoshu.setText(init.getDescription());
			address = init.getAddress();
			city = init.getRegion_text();
			lon = init.getGps_x();
			lai = init.getGps_y();
			initSpeca = init.getsId();
			for (BeanImageUrl url : init.getListImg()) {
				BeanImage image = new BeanImage();
				image.setId(url.getUrls());
				images.add(image);
			}
		}
		txtAddress.setText(address);
	}

	// 规格参数: data 为 {id, name, childrens:[{id, name}]}
	@Override
	protected void getData() {
		HttpUtils httpUtils = new HttpUtils();
		// This request configures no cookie store, unlike send. A failure is ignored, and no spec
		// rows appear.
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/rest/app/free/getSpeca",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							String code = new JSONObject(arg0.result).getString("code");
							if (TextUtils.equals(code, "0")) {
								JSONArray array = JSONDemo.getJsonData(arg0.result);
								for (int i = 0; i < array.length(); i++) {
									BeanGuiGeCanShu bean = new BeanGuiGeCanShu();
									// The parsed bean supplies the group title through getName01
									// and the children JSON array text through getName02.
									bean.getJSONMapData(array.getJSONObject(i));
									addGuige(bean);
								}
							} else if (TextUtils.equals(code, "-10000")) {
								startActivity(new Intent(HomePublishFoodActivity.this, ZhuDengActivity.class));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 一组规格一行, 点击从子项中选一个
	private void addGuige(final BeanGuiGeCanShu bean) throws JSONException {
		// index is taken before the placeholder is appended, so the n-th group keeps its choice in
		// guigeIds at position n; the third group gets 2. A JSONException thrown here ends the
		// loop in getData, so later groups get no row.
		JSONArray childrens = new JSONArray(bean.getName02());
		final String[] names = new String[childrens.length()];
		final String[] ids = new String[childrens.length()];
		final int index = guigeIds.size();
		final BiaoDanView view = new BiaoDanView(this);
		view.setTextTtle(bean.getName01());
		view.setTextZhi("请选择");
		// The placeholder makes index valid before the loop and the click handler use set.
		guigeIds.add("");
		for (int i = 0; i < ids.length; i++) {
			names[i] = childrens.getJSONObject(i).getString("name");
			ids[i] = childrens.getJSONObject(i).getString("id");
			// If several children of one group appear in initSpeca, the last match wins.
			if (initSpeca != null && initSpeca.contains(ids[i])) {
				view.setTextZhi(names[i]);
				guigeIds.set(index, ids[i]);
			}
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(HomePublishFoodActivity.this).setTitle(bean.getName01())
						.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// which indexes names and ids, and both arrays were filled in the
								// same order.
								guigeIds.set(index, ids[which]);
								view.setTextZhi(names[which]);
							}
						}).show();
			}
		});
		layoutGuige.addView(view);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.publish_feilei).setOnClickListener(this);
		findViewById(R.id.publish_address).setOnClickListener(this);
		findViewById(R.id.publish_img_add).setOnClickListener(this);
		findViewById(R.id.publish_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_feilei:
			startActivityForResult(new Intent(this, FoodFormActivity.class), 101);
			break;
		case R.id.publish_address:
			Intent intentAddress = new Intent(this, BaiDuMapSeachActivity.class);
			intentAddress.putExtra("address", address);
			intentAddress.putExtra("pre", city);
			intentAddress.putExtra("lon", lon);
			intentAddress.putExtra("lai", lai);
			startActivityForResult(intentAddress, 102);
			break;
		case R.id.publish_img_add:
			Intent intentImg = new Intent(Intent.ACTION_GET_CONTENT);
			intentImg.setType("image/*");
			startActivityForResult(intentImg, 103);
			break;
		case R.id.publish_bt:
			// Only the first missing item is reported. The address is judged by lon alone.
			// Description, specs and images are optional.
			if (TextUtils.isEmpty(editTitle.getText().toString())) {
				showToast("请输入名称");
			} else if (TextUtils.isEmpty(categoryId)) {
				showToast("请选择类型");
			} else if (TextUtils.isEmpty(editWeight.getText().toString())) {
				showToast("请输入重量");
			} else if (TextUtils.isEmpty(lon)) {
				showToast("请选择地址");
			} else {
				getDatas();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data skips every case. The map screen sets a result as soon as it opens, so
		// backing out of it still delivers data.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 101:
			// A "none" extra equal to "0" leaves the category untouched. Otherwise the label
			// becomes list, ">" and item; list "A" and item "B" show "A>B".
			if (!TextUtils.equals(data.getStringExtra("none"), "0")) {
				txtFeilei.setText(data.getStringExtra("list") + ">" + data.getStringExtra("item"));
				categoryId = data.getStringExtra("id");
			}
			break;
		case 102:
			// resultCode is not checked here, so whatever the map screen returned replaces all
			// four location values.
			address = data.getStringExtra("address");
			city = data.getStringExtra("city");
			lon = data.getStringExtra("lon");
			lai = data.getStringExtra("lai");
			txtAddress.setText(address);
			break;
		case 103:
			if (resultCode == RESULT_OK) {
				upload(data.getData());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onUpload(String imgUrl) {
		// Images are appended, so submission order is the order they were added, after any
		// prefilled ones.
		BeanImage image = new BeanImage();
		image.setId(imgUrl);
		images.add(image);
		imageAdapter.notifyDataSetChanged();
	}

	// 发布; 编辑时带 order_id
	private void getDatas() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("title", editTitle.getText().toString());
		params.addBodyParameter("categoryId", categoryId);
		params.addBodyParameter("weight", editWeight.getText().toString());
		params.addBodyParameter("gps_x", lon);
		params.addBodyParameter("gps_y", lai);
		params.addBodyParameter("address", address);
		params.addBodyParameter("region", city);
		params.addBodyParameter("description", editMiaoshu.getText().toString());
		// Groups left at "" are skipped, and each chosen group adds its own "speca_id" entry under
		// the same key. With three groups and the second unpicked, two entries are sent.
		for (String id : guigeIds) {
			if (!TextUtils.isEmpty(id)) {
				params.addBodyParameter("speca_id", id);
			}
		}
		for (BeanImage image : images) {
			// One "img_url" entry is sent per image, in list order.
			params.addBodyParameter("img_url", image.getId());
		}
		if (order_id != null) {
			params.addBodyParameter("order_id", order_id);
		}
		send("https://app.example/rest/app/service/farmer/publish_goods", params);
	}

	private void send(String url, RequestParams params) {
		// The animation is closed in both callbacks, so it never outlives the request.
		layout_Visibility.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(image_Visibility, this);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProessDilogs.closeAnimation(image_Visibility, layout_Visibility);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ProessDilogs.closeAnimation(image_Visibility, layout_Visibility);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					String code = jsonObject.getString("code");
					// The same "发布成功" toast follows both a new order and an edit, and the screen
					// closes.
					if (TextUtils.equals(code, "0")) {
						showToast("发布成功");
						finish();
					} else if (TextUtils.equals(code, "-10000")) {
						startActivity(new Intent(HomePublishFoodActivity.this, ZhuDengActivity.class));
					} else {
						showToast(jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void back(View v) {
		BackUtils.backState(v);
	}
}
