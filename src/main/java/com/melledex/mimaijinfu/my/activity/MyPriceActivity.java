/*
 * Shows the user's received comments from one POST request: page 1 of a comments list is fetched
 * with the shared cookie store, then a tag grid, a five-star score row and an XListView of entries
 * are filled from the reply. findViews must run before getData's callback fires, because the
 * callback writes into the views it binds. The reply's mapData object supplies the overall score
 * and the tags, and its data array supplies the entries. A loading animation on imageView starts
 * with the request and is closed on failure or on code "0".
 */
package com.melledex.mimaijinfu.my.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melledex.mimaijinfu.adapter.MyPriceAdapter;
import com.melledex.mimaijinfu.adapter.TagsGridAdapter;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.BeanMyEve;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanTags;
import com.melledex.mimaijinfu.listview.view.XListView;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.view.ProessDilogs;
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
 * 我的评价的Activity
 */
public class MyPriceActivity extends BaseActivity {

	private LinearLayout layout;
	/**
	 * Entries parsed from the reply's data array; each successful response appends to this list
	 * before it is handed to MyPriceAdapter.
	 */
	private List<BeanMyEve> beanMyEves = new ArrayList<BeanMyEve>();
	private XListView listView;
	/**
	 * Carries the loading animation started in getData; closeAnimation receives it together with
	 * layout2.
	 */
	private ImageView imageView;
	private LinearLayout layout2;
//	评分星星
	private ImageView star01;
	private ImageView star02;
	private ImageView star03;
	private ImageView star04;
	private ImageView star05;
//	布局
	private LinearLayout layout_gone_img;
//	标签布局
	private GridView gridView;
	/**
	 * Tags parsed from mapData.comment_tags and shown in gridView through TagsGridAdapter.
	 */
	private List<BeanTags> dataGrids = new ArrayList<BeanTags>();
	
	
	
	@SuppressLint("InlinedApi")
	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_price);
		// On API 19 and above the status bar is made translucent and the placeholder view
		// rvssaluate_bar is shown, so the content does not sit under the bar; the inner check
		// repeats the outer one, so both setVisibility calls run together.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View statusBarview = findViewById(R.id.rvssaluate_bar);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				statusBarview.setVisibility(View.VISIBLE);
			}
			statusBarview.setVisibility(View.VISIBLE);
		}
		
		layout2 = (LinearLayout) findViewById(R.id.my_price_visity_layout); 
		imageView = (ImageView) findViewById(R.id.my_price_visity_img);
		layout_gone_img = (LinearLayout) findViewById(R.id.layout_gone_img);
		
		
		star01 = (ImageView) findViewById(R.id.My_price_eve_star01);
		star02 = (ImageView) findViewById(R.id.My_price_eve_star02);
		star03 = (ImageView) findViewById(R.id.My_price_eve_star03);
		star04 = (ImageView) findViewById(R.id.My_price_eve_star04);
		star05 = (ImageView) findViewById(R.id.My_price_eve_star05);
		
		layout = (LinearLayout) findViewById(R.id.item_my_price_layout);
		gridView = (GridView) findViewById(R.id.item_my_price_griview);
		// The list comes from a separately inflated layout added into item_my_price_layout;
		// inflating with a null parent means the root's layout_ attributes are not applied.
		View v = LayoutInflater.from(this).inflate(R.layout.item_listview_my_e, null);
		listView = (XListView) v.findViewById(R.id.item_list_my_e_listview);
		layout.addView(v);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getData() {
		ProessDilogs.getProessAnima(imageView, this);
		HttpUtils httpUtils = new HttpUtils();
		// Sends the application-wide cookie store so the request carries the logged-in session.
		httpUtils.configCookieStore(MyAplication.cookieStore);
		RequestParams params = new RequestParams();
		// Only the first page is requested.
		params.addBodyParameter("page_index", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://service.example/rest/app/service/comments/user_comments_list", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ProessDilogs.closeAnimation(imageView,layout2);
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A missing key throws JSONException, which is only printed; anything already
					// added to the lists stays there.
					JSONObject jsonObjects = new JSONObject(responseInfo.result);
					String Code = jsonObjects.getString("code");
					String score = null;
					// Only code "0" is handled; for any other code the views are left as they
					// were.
					if(TextUtils.equals(Code, "0")){
						ProessDilogs.closeAnimation(imageView,layout2);
						JSONObject object = jsonObjects.getJSONObject("mapData");
						score  = object.getString("score");
//						拿到评论标签;
						JSONArray eval = object.getJSONArray("comment_tags");
						for (int i = 0; i < eval.length(); i++) {
							BeanTags beanTags = new BeanTags();
							JSONObject EvalTags = eval.getJSONObject(i);
							String ids = EvalTags.getString("id");
							String names = EvalTags.getString("name");
							beanTags.setId(ids);
							beanTags.setName(names);
							dataGrids.add(beanTags);
						}
						// Any score other than "0.0" is parsed, rounded with Math.rint (half to
						// even: 3.6 gives 4.0, 2.5 gives 2.0) and turned back into a string;
						// getImgStar only matches "1.0" through "5.0", so the stars change only
						// when getdoubleToString yields that form.
						if(!TextUtils.equals(score, "0.0")){
							double dscore = QntUtils.getDouble(score);
							score = QntUtils.getdoubleToString(Math.rint(dscore));
							getImgStar(score, star01, star02, star03, star04, star05);
						}else{
							layout_gone_img.setVisibility(View.VISIBLE);
						}
						// The tag grid is set before the data check, so tags still show when there
						// are no entries.
						gridView.setAdapter(new TagsGridAdapter(getApplicationContext(), dataGrids, R.layout.item_eve_tagss));
						JSONArray dataArray = jsonObjects.getJSONArray("data");
						// With an empty data array no adapter is set on the list.
						if (dataArray.length() == 0) {
							return;
						}
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject jsonObject = dataArray.getJSONObject(i);
							BeanMyEve beanMyEve = new BeanMyEve();
							beanMyEve.setRel_name(jsonObject.getString("rel_name"));
							beanMyEve.setContent(jsonObject.getString("content"));
							beanMyEve.setCreate_date(jsonObject.getString("create_date"));
							beanMyEve.setLevel(jsonObject.getString("level"));
							beanMyEve.setPhoto(jsonObject.getString("photo"));
							beanMyEve.setScore(jsonObject.getString("score"));
							beanMyEves.add(beanMyEve);
						}
						listView.setAdapter(new MyPriceAdapter(getApplicationContext(), beanMyEves, R.layout.item_my_price_eve_listview));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Delegates to BackUtils.backState with the clicked view.
	 */
	public void back(View v) {
		BackUtils.backState(v);
	}

	/**
	 * Paints the first N stars orange and the rest white for the strings "1.0" to "5.0"; any other
	 * string, such as "4.5", leaves every star background unchanged.
	 */
	private void getImgStar(String score2, ImageView sta01, ImageView sta02, ImageView sta03, ImageView sta04, ImageView sta05) {
		if(TextUtils.equals(score2, "1.0")){
			sta01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta02.setBackgroundResource(R.drawable.mm_icon_stars_white);
			sta03.setBackgroundResource(R.drawable.mm_icon_stars_white);
			sta04.setBackgroundResource(R.drawable.mm_icon_stars_white);
			sta05.setBackgroundResource(R.drawable.mm_icon_stars_white);
		}else if(TextUtils.equals(score2, "2.0")){
			sta01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta03.setBackgroundResource(R.drawable.mm_icon_stars_white);
			sta04.setBackgroundResource(R.drawable.mm_icon_stars_white);
			sta05.setBackgroundResource(R.drawable.mm_icon_stars_white);
		}else if(TextUtils.equals(score2, "3.0")){
			sta01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta03.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta04.setBackgroundResource(R.drawable.mm_icon_stars_white);
			sta05.setBackgroundResource(R.drawable.mm_icon_stars_white);
		}else if(TextUtils.equals(score2, "4.0")){
			sta01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta03.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta04.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta05.setBackgroundResource(R.drawable.mm_icon_stars_white);
		}else if(TextUtils.equals(score2, "5.0")){
			sta01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta03.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta04.setBackgroundResource(R.drawable.mm_icon_stars_orange);
			sta05.setBackgroundResource(R.drawable.mm_icon_stars_orange);
		}
	}
}
