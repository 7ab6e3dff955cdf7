/*
 * Lets a user rate the person they bought from: star score, tags and free text, sent to a publish
 * endpoint. findViews binds the views and reads the person id, order id and order type from the
 * launching Intent. getData then calls getInit, which fetches that person's name, photo, level,
 * deal count and tag list and fills the header and the FlowLayout. Tag clicks keep the selected
 * ids in mapId. The submit button copies them into chosenTagIds before getDatas posts the form.
 * Both requests use the shared MyAplication.cookieStore, so they carry the app's session cookies.
 */
package com.melledex.mimaijinfu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.view.DuoBiaoQian;
import com.melledex.mimaijinfu.view.EveStarView;
import com.melledex.mimaijinfu.view.FlowLayout;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买评价
 */
@SuppressLint("InlinedApi")
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
	private EveStarView eveStarView; // 星级评价
	/**
	 * Comes from the launching Intent and is sent both to load the header and to submit, so both
	 * requests refer to the same person.
	 */
	private String commented_uid; // 被评价人id
	private String order_types;
	/**
	 * Set only from the init response's "level", then sent back as acc_type on submit, so it stays
	 * null until getInit succeeds.
	 */
	private String level;
	private String orderId;
	private TextView title;
	private TextView name;
	private ImageView accType;
	private TextView numberView;
	private SimpleDraweeView draweeView;
	DuoBiaoQian tags;
	private FlowLayout tagsLayout;
	List<String> tagsList = new ArrayList<String>();
	private EditText eve_txt_miaoshu;
	private Button btEvaluate;
	/**
	 * Filled in the same order as tagNames, so the index a FlowLayout click reports can be looked
	 * up here.
	 */
	private List<String> tagIds = new ArrayList<String>();
	/**
	 * Rebuilt from mapId on every submit click; getDatas sends one "tag" parameter per entry.
	 */
	private List<String> chosenTagIds = new ArrayList<String>();

	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Keyed by the clicked tag's index as a string, with its server id as the value; holds only
	 * the tags currently selected.
	 */
	private Map<String, String> mapId = new HashMap<String, String>();

	List<String> tagNames = new ArrayList<String>();



	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_evaluate);
		View statusBarview = findViewById(R.id.rvaluate_bar);
		// On KitKat and later the status bar is made translucent and the placeholder bar view is
		// shown, so the layout does not sit under the system bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			statusBarview.setVisibility(View.VISIBLE);
		}
		eveStarView = (EveStarView) this.findViewById(R.id.evestartView);
		commented_uid = getIntent().getStringExtra("commented_uid");
		order_types = getIntent().getStringExtra("order_type");
		orderId = getIntent().getStringExtra("orderId");
		title = (TextView) findViewById(R.id.eve_title);// 顶部对某人的评价
		name = (TextView) findViewById(R.id.eve_name);
		accType = (ImageView) findViewById(R.id.eve_acc_type);
		numberView = (TextView) findViewById(R.id.eve_numbers); // 已成交几单
		draweeView = (SimpleDraweeView) findViewById(R.id.eve_icon);
		tagsLayout = (FlowLayout) findViewById(R.id.GridView_tags);
		eve_txt_miaoshu = (EditText) findViewById(R.id.eve_txt_miaoshu);
		btEvaluate = (Button) findViewById(R.id.go_evalute);
		btEvaluate.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		getInit(); // 获取初始化数据

	}

	/**
	 * 提交
	 */
	private void getDatas() {
		// The star count is converted by QntUtils.getString and sent as the score.
		int flag = eveStarView.getRating();
		HttpUtils utils = new HttpUtils();
		utils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		params.addBodyParameter("commented_uid", commented_uid); // 被评价人id
		params.addBodyParameter("score", QntUtils.getString(flag));// 评价star

		// The same key is added once per chosen tag, so two selected tags give two "tag" body
		// parameters.
		for (int i = 0; i < chosenTagIds.size(); i++) {
			params.addBodyParameter("tag", chosenTagIds.get(i));// 标签
		}
		params.addBodyParameter("content", eve_txt_miaoshu.getText().toString()); // 评价内容
		params.addBodyParameter("acc_type", level); // 身份:1 , 粮农 2：经纪人 其他
													// ：司机
		params.addBodyParameter("order_id", orderId);
		params.addBodyParameter("order_type", order_types);
		utils.send(HttpRequest.HttpMethod.POST,
				"https://api.service-host.example/rest/app/service/comments/publish_buy_comments",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							String code = object.getString("code");
							String msg = object.getString("msg");
							// Code "0" closes the screen and confirms; "-10000" opens the login
							// screen and leaves this one open; any other code shows the server's
							// msg. A JSONException is only printed.
							if (TextUtils.equals(code, "0")) {
								finish();
								Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT)
										.show();
							} else if (TextUtils.equals(code, "-10000")) {
								// 未登录, 跳转到登录页面
								startActivity(new Intent(EvaluateActivity.this,
										ZhuDengActivity.class));
							} else {
								Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
										.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	private void getInit() {
		HttpUtils utils = new HttpUtils();
		utils.configCookieStore(MyAplication.cookieStore);

		RequestParams params = new RequestParams();
		params.addBodyParameter("commented_uid", commented_uid);// 被评价人id
		utils.send(HttpRequest.HttpMethod.POST,
				"https://api.service-host.example/rest/app/service/comments/init_buy_comments",

		params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {

					JSONObject jsonObject = new JSONObject(responseInfo.result);
					JSONObject mapData = jsonObject.getJSONObject("mapData");

					String rel_name = mapData.getString("rel_name"); // 被评价人姓名

					// "1" shows the farmer icon, "2" the broker icon, and any other value,
					// including an unexpected one, the driver icon. The chosen label also goes
					// into the title, e.g. "对经纪人" + name + "的评价".
					level = mapData.getString("level"); // 1.粮农 2.经纪人 其他.司机
					/************** 判断显示什么头像 **************************/
					String userName = null;
					String photo = mapData.getString("photo"); // 被评价人头像
					if (TextUtils.equals(level, "1")) {
						accType.setBackgroundResource(R.drawable.mm_ee_farmer);
						userName = "粮农";

					} else if (TextUtils.equals(level, "2")) {
						userName = "经纪人";
						accType.setBackgroundResource(R.drawable.mm_ee_broker);
					} else {
						userName = "司机";
						accType.setBackgroundResource(R.drawable.mm_ee_driver);
					}
					// 被评价人已成交单数
					String numbers = mapData.getString("numbers");
					title.setText("对" + userName + rel_name + "的评价");
					numberView.setText("已成交" + numbers + "单");

					/***************** 头像 **********************************/
					if (!TextUtils.isEmpty(photo)) {
						Uri uri = Uri.parse(photo);
						draweeView.setImageURI(uri);
					}
					// 名字
					name.setText(rel_name);

					/****************** 标签 ******************************/
					JSONArray tags = mapData.getJSONArray("tags");
					// Names and ids are appended together, so position i in tagNames matches
					// tagIds.get(i). That match is what the click handler relies on.
					for (int i = 0; i < tags.length(); i++) {
						JSONObject jsonObject2 = tags.getJSONObject(i);
						String id = jsonObject2.getString("id");
						String names = jsonObject2.getString("name");
						tagNames.add(names);
					
						tagIds.add(id);
					}
					 // The tags are laid out only after both lists are filled. A parse error
					 // earlier in the response means they are never shown.
					 getlayoutTags();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void getlayoutTags() {

		tagsLayout.addTags(EvaluateActivity.this, tagNames); // 添加数据
		tagsLayout.setRadio(false);
		// The handler treats type true as selected. For example, selecting indexes 0 and 2 leaves
		// mapId as {"0": tagIds[0], "2": tagIds[2]}, and deselecting 0 removes that key again.
		tagsLayout.setTagOnClickListener(new FlowLayout.TagOnClickListener() {

			@Override
			public void tagOnClickListener(int index, String tag, boolean type) {
				if (type) {
					map.put(tag, tag);
					// The string form of the index is the key, so clicking the same tag twice as
					// selected overwrites the entry rather than duplicating it.
					mapId.put(index + "", tagIds.get(index)); // 记录选中标签的id

					
				} else {
					mapId.remove(index + ""); // 没选中时,移除掉
					map.remove(tag);
				}

			}
		});

	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_evalute:
			int mapId_size = mapId.size();
			Set<String> keys = mapId.keySet();
			Iterator<String> iter = keys.iterator();
			// Clearing first stops ids from a previous submit click from being sent twice. The
			// order follows HashMap iteration, not the order of clicks.
			chosenTagIds.clear();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = mapId.get(key);
				chosenTagIds.add(value);

			}
			
			// Submits even with no tags or empty text; the server decides whether the form is
			// valid.
			getDatas();
			break;
		}

	}

	/**
	 * Handles the back button through BackUtils.backState.
	 */
	public void back(View v) {
		BackUtils.backState(v);
	}

}
