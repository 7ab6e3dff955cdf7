/*
 * Builds a home screen whose content depends on the role string in MyAplication.ROLE. Role "3"
 * gets a driver view with a paged, pull-to-load list of nearby transport orders, and other roles
 * get a navigation panel whose entries open other screens after a login check. For every role,
 * getData fetches banner images by POST, and getbanner turns them into ViewPager pages with one
 * dot indicator per page. initView must run before getFindById, which reads views that initView
 * stores, and getFindById must run before the banner reply arrives, because getbanner appends to
 * the list it creates. bannerHandler moves the banner every two seconds between onResume and
 * onStop.
 */
package com.melledex.mimaijinfu.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.activity.FarmerTruckActivity;
import com.melledex.mimaijinfu.activity.HomeBuyFoodActivity;
import com.melledex.mimaijinfu.activity.HomeLiangQiProcurementActivity;
import com.melledex.mimaijinfu.activity.HomeMarketTrendsActivity;
import com.melledex.mimaijinfu.activity.HomeNearFarmerFragmentActivity;
import com.melledex.mimaijinfu.activity.HomePublishFoodActivity;
import com.melledex.mimaijinfu.activity.MineProductFragmentActivity;
import com.melledex.mimaijinfu.adapter.DriverFilterAdapter;
import com.melledex.mimaijinfu.adapter.MyAdapter;
import com.melledex.mimaijinfu.adapter.NearFramerAdapter;
import com.melledex.mimaijinfu.adapter.ViewPagerScroller;
import com.melledex.mimaijinfu.baidumap.LocationActivity;
import com.melledex.mimaijinfu.baidumap.MyLocation;
import com.melledex.mimaijinfu.base.BaseFragment;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanBanner;
import com.melledex.mimaijinfu.bean.BeanSpinner;
import com.melledex.mimaijinfu.bean.BeandriverFilter;
import com.melledex.mimaijinfu.farmer.activity.NearBrokerActivity;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.listview.view.XListView;
import com.melledex.mimaijinfu.utils.AndroidUtils;
import com.melledex.mimaijinfu.utils.BaiDuUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.view.CustomDialog;
import com.melledex.mimaijinfu.view.ProessDilogs;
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

public class FragmentHome extends  BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{
	
	public static Fragment[] mFragments;
	private ViewPager viewPager;
	private ArrayList<View> list;
	private LinearLayout layout;
	private LinearLayout bt01;
	private LinearLayout bt02;
	/**
	 * Zero-based page number sent as page_index with each nearby-order request. It rises by one
	 * after every reply whose code is "0", even an empty page, and nothing here resets it.
	 */
	private int index=0; //上拉刷新
	/**
	 * Copied from MyAplication.ROLE in getFindById and compared with equals throughout, so it must
	 * be non-null. "1" and "2" choose the farmer or broker wording, and "3" chooses the driver
	 * view.
	 */
	private String role ;
	/**
	 * Holds the loading animation drawn in fragment_img while nearby orders load. Roles other than
	 * "3" hide it during setup.
	 */
	private LinearLayout fragment_layout;                    //动画
	private ImageView fragment_img;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		// Stores the views that getFindById and the request callbacks use later. fragmnet_gone_img
		// goes into layout, which getDatas hides once the first successful order reply arrives.
		View v=inflater.inflate(R.layout.fragment_broker_01, container,false);
		my_leixing_level = (TextView) v.findViewById(R.id.my_leixing_level);
		my_fabu_leixing_img = (ImageView) v.findViewById(R.id.my_fabu_leixing_img);
		role_zimu=(TextView) v.findViewById(R.id.role_zimu);
		fragment_img = (ImageView) v.findViewById(R.id.fragment01_image);
		fragment_layout = (LinearLayout) v.findViewById(R.id.fragment01_layout);
		layout=(LinearLayout) v.findViewById(R.id.fragmnet_gone_img); 
		return v;
	}
	@Override
	protected void getFindById(View view) {
		// role is read before anything else because both branches below, and the acc_type
		// parameter in getData, depend on it.
		role = MyAplication.ROLE;
		layout_broker=(LinearLayout) view.findViewById(R.id.layout_broker);
		layout_drover=(LinearLayout) view.findViewById(R.id.layout_drover);
		// Only role "3" builds the driver list, and that starts the first order request at once.
		// Every other role gets the navigation panel. For a role other than "1" or "2", the
		// caption keeps whatever text the layout gives it.
		if(role.equals("3")){
			layout_broker.setVisibility(View.GONE);
			layout_drover.setVisibility(View.VISIBLE);
			initSpinner(view);
		}else{
			fragment_layout.setVisibility(View.GONE);
			if(role.equals("1")){
				role_zimu.setText("发布卖粮消息，发布司机订单");
			}else if(role.equals("2")){
				role_zimu.setText("发布收粮消息，发布司机订单");
			}
			layout_broker.setVisibility(View.VISIBLE);
			layout_drover.setVisibility(View.GONE);
			getfind(view);
		}
		// The pager, the dot container and the page list are set up for every role, and getbanner
		// fills them later.
		viewPager=(ViewPager) view.findViewById(R.id.viewPager);
		viewGroup=(ViewGroup) view.findViewById(R.id.viewGroup);
		list=new ArrayList<>(); 
	}
	
	/**
	 * 底部加载ImageView
	 */
	private void getbanner(int count){
		// Builds one page per banner by loading the banner's image URL into a SimpleDraweeView.
		// count is the size of bannersList, so every collected banner becomes a page.
		for(int i=0; i<count;i++){
			Uri uri=Uri.parse(bannersList.get(i).getImg());
			View view=LayoutInflater.from(getActivity()).inflate(R.layout.banner_item01, null);
			SimpleDraweeView simpleDraweeView=(SimpleDraweeView) view.findViewById(R.id.my_image_view);
			simpleDraweeView.setImageURI(uri);
			list.add(view);
		}
		// The array length equals the page count, and onPageSelected indexes into it.
		imageViews=new ImageView[list.size()];
		
		//加载点 小圆圈
		for(int i=0; i<list.size(); i++){
			imageView=new ImageView(getActivity());
			// Each dot is 10 by 10 pixels with 20 pixels of padding on each side.
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(10, 10);
			imageView.setLayoutParams(params);
			imageView.setPadding(20, 0, 20, 0);
			imageViews[i]=imageView;
			
			if(i==0){
				imageViews[i].setBackgroundResource(R.drawable.boluo_dot_true);
			}else {
				imageViews[i].setBackgroundResource(R.drawable.boluo_dot_false);
			}
			viewGroup.addView(imageView); 
		}
		//定义适配器
		bannerAdapter=new MyAdapter(getActivity(), list);
		
		//滚动条
		ViewPagerScroller scroller = new ViewPagerScroller(getActivity()); 
		// A two-second scroll matches the two-second period of bannerHandler.
		scroller.setScrollDuration(2000); 
		scroller.initViewPagerScroll(viewPager);
		viewPager.setAdapter(bannerAdapter);
		viewPager.setOnPageChangeListener(this);
		// onPageSelected maps position 300 back to a dot. With three banners, 300 % 3 gives dot 0.
		viewPager.setCurrentItem(300);
	}
	
	private TextView broker_fragmnet_list_one_text; //附近经纪人  发布卖粮
	private LinearLayout layout_broker;
	private LinearLayout layout_drover;
	private LinearLayout myOrder;
	private LinearLayout orderProcureLayout;
	private LinearLayout orderFarmerLayout;
	private LinearLayout priceLayout;
	
	private ImageView my_fabu_leixing_img;
	private TextView my_leixing_level;
	private TextView role_zimu;
	
	/**
	 * 上方导航layout
	 */
	private void getfind(View view) {
		broker_fragmnet_list_one_text=(TextView) view.findViewById(R.id.broker_fragmnet_list_one_text);
		orderFarmerLayout=(LinearLayout) view.findViewById(R.id.broker_fragmnet_list_one);
		orderProcureLayout=(LinearLayout) view.findViewById(R.id.broker_fragmnet_list_two);
		if(role.equals("1")){            //若为农户
			orderProcureLayout.setVisibility(View.GONE);
			my_fabu_leixing_img.setBackgroundResource(R.drawable.mm_shouye_farmer);
			my_leixing_level.setText("我要卖粮");
			broker_fragmnet_list_one_text.setText("附近经纪人");
		}else if(role.equals("2")){  //若为经纪人
			my_leixing_level.setText("我要收粮");
			broker_fragmnet_list_one_text.setText("附近粮农");
		}
		priceLayout=(LinearLayout) view.findViewById(R.id.broker_fragmnet_list_three);
		myOrder=(LinearLayout) view.findViewById(R.id.broker_fragmnet_list_four);
		bt01=(LinearLayout) view.findViewById(R.id.broker_bt01);
		bt02=(LinearLayout) view.findViewById(R.id.broker_bt02);
		
		myOrder.setOnClickListener(this);
		orderFarmerLayout.setOnClickListener(this);
		orderProcureLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		bt01.setOnClickListener(this);
		bt02.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	/**
	 * Page adapter built over list in getbanner.
	 */
	private MyAdapter bannerAdapter;
	private TextView spinner;
	private ImageView imageView;
	private ImageView[] imageViews;
	/**
	 * Order rows shown in the driver list. Each successful reply appends its page here, so rows
	 * accumulate across loads.
	 */
	private List<BeandriverFilter> datas;
	private DriverFilterAdapter adapter;
	private ImageView driver_img_jiao;
	private XListView spListView;
	private ListView listView;
	private List<BeanSpinner> datasSpinners;
	private ViewGroup viewGroup;
	@Override
	public void onPageSelected(int position) {
		 if (position > 2) {
			 position %= list.size();
			}
		 for(int i=0;i<imageViews.length;i++){
			 imageViews[position].setBackgroundResource(R.drawable.boluo_dot_true);
			 if(position!=i){
				 imageViews[i].setBackgroundResource(R.drawable.boluo_dot_false);
			 }
		 }
	}
	/**
	 * Collects BeanBanner items from getData replies; getbanner builds its pages from this list.
	 */
	private List<BeanBanner> bannersList = new ArrayList<BeanBanner>();
	@Override
	protected void getData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("acc_type",role);// 用户类型
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/rest/app/free/banner", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The reply can arrive after the fragment has detached, when getActivity
						// returns null and no views can be inflated.
						if(getActivity()==null){
							return;
						}
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							String code = obj.getString("code");
							if(TextUtils.equals(code, "-10000")){
								startActivity(new Intent(getActivity(),ZhuDengActivity.class));
							}else{
								if(TextUtils.equals(code, "0")){
									JSONArray jsonArray = obj.getJSONArray("data");
									for(int i=0;i<jsonArray.length();i++){
										JSONObject jsonObject = jsonArray.getJSONObject(i);
										BeanBanner banner = new BeanBanner();
										String img = jsonObject.getString("img_url");
										String pash = jsonObject.getString("href_url");
										banner.setImg(img);
										banner.setPath(pash);
										bannersList.add(banner);
									}
									// Pages are built only after every item has been parsed, so a
									// JSON error partway through builds no pages.
									getbanner(bannersList.size());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
	}
	//司机详情接口
	private void getDatas(){
		// Shows the loading animation, then posts the device position and page_index using the
		// shared cookie store. Longitude is sent as gps_x and latitude as gps_y.
		fragment_layout.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(fragment_img, getActivity());
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		httpUtils.configCookieStore(MyAplication.cookieStore);
		params.addBodyParameter("gps_x", QntUtils.getdoubleToString(MyAplication.longitude));
		params.addBodyParameter("gps_y", QntUtils.getdoubleToString(MyAplication.latitude));
		params.addBodyParameter("page_index", QntUtils.getString(index));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/rest/app/free/near_car_order", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the animation is closed in every case, but the toast appears only
				// while the fragment is attached.
				ProessDilogs.closeAnimation(fragment_img, fragment_layout);
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("code");
					List<BeandriverFilter> newDatas=new ArrayList<BeandriverFilter>();
					if(TextUtils.equals(code, "0")){
						// A code of "0" hides the nearby drop-down list and the animation before
						// parsing. For code "-10000" only the login screen is opened.
						listView.setVisibility(View.GONE);
						ProessDilogs.closeAnimation(fragment_img, fragment_layout);
						JSONArray jsonArray = JSONDemo.getJsonData(responseInfo.result);
						if(jsonArray.length()!=0){
							for(int i=0;i<jsonArray.length();i++){
								BeandriverFilter beanFilter = new BeandriverFilter();
								JSONObject object = jsonArray.getJSONObject(i);
								beanFilter.setStart(object.getString("start_address"));
								beanFilter.setEnd(object.getString("end_address"));
								
								beanFilter.setLeixing(object.getString("category_text"));
								beanFilter.setName(object.getString("title"));
								beanFilter.setRen_name(object.getString("rel_name"));
								beanFilter.setTime(object.getString("create_date"));
								// Weight is shown with a "kg" suffix. Level "1" or "2" maps to a
								// role label, and any other level leaves ren_shenfen unset.
								beanFilter.setWeight(object.getString("weight")+"kg");
								if(TextUtils.equals(object.getString("level"), "1")){
									beanFilter.setRen_shenfen("粮农");
								}else if(TextUtils.equals(object.getString("level"), "2")){
									beanFilter.setRen_shenfen("经纪人");
								}
								String xZuo = object.getString("start_gps_x");
								String yZuo = object.getString("start_gps_y");
								// start_gps_y is passed as latitude and start_gps_x as longitude,
								// in the same order as the device's latitude and longitude that
								// come first.
								String dis = BaiDuUtils.getDis(MyAplication.latitude, MyAplication.longitude, QntUtils.getDouble(yZuo), QntUtils.getDouble(xZuo));
								beanFilter.setOrder_id(object.getString("order_id"));
								beanFilter.setDistance(dis);
								String icon=object.getString("photo");
								beanFilter.setIcon(icon);
								newDatas.add(beanFilter);
							}
							// A non-empty page keeps pull-to-load on. An empty page turns it off
							// and shows a toast saying everything has loaded.
							spListView.setPullLoadEnable(true);
						}else{
							spListView.setPullLoadEnable(false);
							if(getActivity()==null){
								return;
							}
							Toast.makeText(getActivity(), "已加载完毕", Toast.LENGTH_SHORT).show();
						}
						 // datas is empty only before the first rows arrive, so layout is hidden
						 // on the first successful reply, even if that reply has no rows.
						 if(datas.size()==0){
							layout.setVisibility(View.GONE);
						 }
						datas.addAll(newDatas);
						if(datas.size()==0 && getActivity()!=null){
							Toast.makeText(getActivity(), "已加载完毕", Toast.LENGTH_SHORT).show();
						}
						index++;
						// The adapter is created once and bound to datas, so later pages only need
						// notifyDataSetChanged.
						if(adapter==null){
							adapter=new DriverFilterAdapter(getActivity(), datas, R.layout.driver_filter_item);
							spListView.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
					}else if(TextUtils.equals(code, "-10000")){
						startActivity(new Intent(getActivity(),ZhuDengActivity.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		});
	}
	/**
	 * Wires the driver view. Tapping drover_spinner shows the nearby list, clicks on its items
	 * reload orders, and load-more asks for the next page after a two-second delay. It then sends
	 * the first order request immediately.
	 */
	private void initSpinner(View view) {
		listView=(ListView) view.findViewById(R.id.listview_near_driver);
		driver_img_jiao=(ImageView)view.findViewById(R.id.driver_img_jiao);
		driver_img_jiao.setOnClickListener(this);
		spinner=(TextView) view.findViewById(R.id.drover_spinner);
		spinner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listView.setVisibility(View.VISIBLE);
			}
		});
		datas=new ArrayList<BeandriverFilter>();
		spListView = (XListView) view.findViewById(R.id.drover_listview);
		
		// Set ListView Atributes
				spListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				spListView.setDividerHeight(0);

				spListView.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {

					}

					@Override
					public void onLoadMore() {
						// mHandler is assigned further down in this method, so it is set before a
						// user can pull. Load-more runs only when rows exist, which means a
						// successful reply has already created adapter. onLoad stops the footer
						// right after the request is sent, not when the reply arrives.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(datas.size()!=0){
									getDatas();
									adapter.notifyDataSetChanged();
									onLoad();
								}
							}
						}, 2000);
					}
				});

		mHandler = new Handler();
		
		// First page of orders, requested with index 0.
		getDatas();
		
		datasSpinners=new ArrayList<BeanSpinner>();
		getDatsa();
		if(getActivity()==null){
			return ;
		}
		// The nearby-list adapter is given datasSpinners, which getDatsa leaves empty.
		listView.setAdapter(new NearFramerAdapter(getActivity(), datasSpinners, R.layout.item_near_farmer));
		
		/**
		 * 附近粮农列表 
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Any item click requests the next page of orders, and the tapped item does not
				// affect the request.
				getDatas();
			}
		});
	}

	private void onLoad() {
		spListView.stopLoadMore();
	}
	
	private void getDatsa() {
		
	}
	
	@Override
	public void onClick(View v) {
		// Every navigation entry and both buttons first return if the fragment is detached. When
		// MyAplication.id equals "0", they send the user to ZhuDengActivity. Every entry except
		// the first also finishes the host activity.
		switch (v.getId()) {
		case R.id.broker_fragmnet_list_one:
			if (getActivity() == null) {
				return;
			}
			if (MyAplication.id.equals("0")) {
				startActivity(new Intent(getActivity(),ZhuDengActivity.class));
			} else {
				if(role.equals("1")){                          //若为粮农
					startActivity(new Intent(getActivity(),NearBrokerActivity.class));
				}else if(role.equals("2")){                   //若为经纪人
					startActivity(new Intent(getActivity(),HomeNearFarmerFragmentActivity.class));
				}
			}
			
			break;
		case R.id.broker_fragmnet_list_two:
			if (getActivity() == null) {
				return;
			}
			if (MyAplication.id.equals("0")) {
				startActivity(new Intent(getActivity(),ZhuDengActivity.class));
				getActivity().finish();
			} else {
				//收粮意向
				startActivity(new Intent(getActivity(),HomeLiangQiProcurementActivity.class));
			}
			
			break;
		case R.id.broker_fragmnet_list_three:
			if (getActivity() == null) {
				return;
			}
			if (MyAplication.id.equals("0")) {
				startActivity(new Intent(getActivity(),ZhuDengActivity.class));
				getActivity().finish();
			} else {
				//农产品行情界面
				startActivity(new Intent(getActivity(),HomeMarketTrendsActivity.class));
			}
			
			break;
		case R.id.broker_fragmnet_list_four:
			if (getActivity() == null) {
				return;
			}
			if (MyAplication.id.equals("0")) {
				startActivity(new Intent(getActivity(),ZhuDengActivity.class));
				getActivity().finish();
			} else {
				Intent intent01=new Intent(new Intent(getActivity(), MineProductFragmentActivity.class));
				// The target screen receives the product order list URL as its url extra.
				intent01.putExtra("url", "https://app.example/rest/app/service/user/product_order_list");
				startActivity(intent01);
			}
			
			break;
		case R.id.broker_bt01:
			//发布消息 -- 发布卖粮
			
			if (getActivity() == null) {
				return;
			}
			// Location setup runs before the login check, so it also runs for users who are then
			// sent to log in.
			MyLocation.initLication(getActivity());
			if (MyAplication.id.equals("0")) {
				startActivity(new Intent(getActivity(),ZhuDengActivity.class));
				getActivity().finish();
			}else {
				// Publishing goes ahead only when AndroidUtils.getRealMing returns true and
				// MyAplication.provinces is set. A null provinces value shows a dialog whose
				// confirm button opens the system location settings with request code 0.
				if (AndroidUtils.getRealMing(getActivity())) {
					if (MyAplication.provinces!=null) {
						// Role "1" opens the sell form with its role, and role "2" opens the buy
						// form. Both pass flag "1", and any other role does nothing.
						if(role.equals("1")){
							Intent intent=new Intent(getActivity(), HomePublishFoodActivity.class);
							intent.putExtra("flag", "1");
							intent.putExtra("ROLE", role);
							startActivity(intent);
						}else if(role.equals("2")){
							Intent inent=new Intent(getActivity(),HomeBuyFoodActivity.class);
							inent.putExtra("flag", "1");
							startActivity(inent);
						}
					}else {
						CustomDialog.Builder builder=new CustomDialog.Builder(getActivity());
						builder.setMessage("您需要开启定位权限");
						builder.setTitle("温馨提示");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivityForResult(intent, 0);
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();;
					}
				}
			}
			break;
		case R.id.broker_bt02:
			//司机接单
			if (getActivity() == null) {
				return;
			}
			if (MyAplication.id.equals("0")) {
				startActivity(new Intent(getActivity(),ZhuDengActivity.class));
				getActivity().finish();
			}else {
				if (AndroidUtils.getRealMing(getActivity())) {
					if (MyAplication.provinces!=null) {
						// Same gates as publishing, with no role check. The truck screen receives
						// the role as ROLE.
						Intent intent02=new Intent(getActivity(), FarmerTruckActivity.class);
						intent02.putExtra("ROLE", role);
						startActivity(intent02);
					}else {
						CustomDialog.Builder builder=new CustomDialog.Builder(getActivity());
						builder.setMessage("您需要开启定位权限");
						builder.setTitle("温馨提示");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivityForResult(intent, 0);
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();;
					}
				}
			}
			break;
		case R.id.driver_img_jiao:
			
			if (getActivity() == null) {
				return;
			}
			// The order map has no login check and needs only provinces. It receives LEVEL
			// "driver" and the map order URL.
			if (MyAplication.provinces!=null) {
				Intent intent1=new Intent(getActivity(), LocationActivity.class);
				intent1.putExtra("LEVEL", "driver");
				intent1.putExtra("url", "https://app.example/rest/app/free/near_car_order_map");
				startActivity(intent1);
			}else {
				CustomDialog.Builder builder=new CustomDialog.Builder(getActivity());
				builder.setMessage("您需要开启定位权限");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 0);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();;
			}
			break;

			
		default:
			break;
		}
	}
	/**
	 * Returns true only when the package manager reports PERMISSION_GRANTED for RECORD_AUDIO under
	 * the package name string passed here.
	 */
	private boolean getLocation(){
		boolean isLocation=false;
		int permission01=getActivity().getPackageManager().checkPermission(
				"android.permission.RECORD_AUDIO", "packageName");
		if (permission01==getActivity().getPackageManager().PERMISSION_GRANTED) {
			isLocation=true;
		}
		if (!isLocation) {
			return false;
		}
		return true;
	}
	
	private Handler mHandler;
	@Override
	public void onStop() {
		super.onStop();
		// Removing pending message 1 stops the auto-advance loop while the fragment is not
		// visible. onResume restarts it with a fresh two-second delay.
		bannerHandler.removeMessages(1);
	}
	@Override
	public void onResume() {
		super.onResume();
		bannerHandler.sendEmptyMessageDelayed(1, 2000);
	}
	
	// 每2秒自动翻到下一张 banner
	private Handler bannerHandler=new Handler(){
		// Each message 1 moves one page forward with animation and queues the next message two
		// seconds later, so one message keeps the loop running.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				int totalCount = list.size();
				int currentPosition = viewPager.getCurrentItem();
				// The position wraps to 0 only when current + 1 equals the page count. With three
				// pages, page 2 goes to 0, but the starting position 300 goes to 301, and
				// onPageSelected maps that to dot 1.
				int nextPosition = (currentPosition+1 == totalCount)?0:(currentPosition+1);
				viewPager.setCurrentItem(nextPosition,true);
				bannerHandler.sendEmptyMessageDelayed(1,2000);
				break;

			default:
				break;
			}
		};
	};
	
	private List<View> list_view = new ArrayList<View>();
	
}
