/*
 * Paged list of company goods fetched from the server with a page_index counter and shown in an
 * XListView through LiangQiAdaper. getData fetches the first page, and later pages are fetched
 * from the list's load-more callback after a two-second delay. Each parsed response appends its
 * rows to messageDatas and advances index. An empty data array turns load-more off and tells the
 * user that everything is loaded. Tapping a row starts a phone call to that row's number.
 */
package com.melledex.mimaijinfu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melledex.mimaijinfu.adapter.LiangQiAdaper;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanLiangQi;
import com.melledex.mimaijinfu.listview.view.XListView;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.view.ProessDilogs;
import com.melledex.mimaijinfu.zhuce_denglu.RoleActivity;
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

public class HomeLiangQiProcurementActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private Handler mHandler;
    /**
     * Next page to request, starting at 1 and incremented after every parsed response.
     */
    private int index = 1;
    private XListView messageListView;
    private LiangQiAdaper adapter;
    /**
     * Backing list shared with the adapter; pages are appended to it and it is never cleared.
     */
    List<BeanLiangQi> messageDatas;
    private View statusBarview;
    private ImageView img, imgNone;
    private LinearLayout layout;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        //（适配带状态栏）
        setContentView(R.layout.activity_liang_qie);
        statusBarview = findViewById(R.id.liangqiecaigou_detals_bar);
        // The translucent status bar needs API 19 or higher; the bar placeholder view is shown
        // only then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarview.setVisibility(View.VISIBLE);
        }
        getFind();
    }

    // 获取控件
    public void getFind() {
        layout = (LinearLayout) findViewById(R.id.liang_cai_layout);
        img = (ImageView) findViewById(R.id.liang_cai_img);
        imgNone = (ImageView) findViewById(R.id.liang_cai_none);
        messageListView = (XListView) findViewById(R.id.liangqi_cai_listView);
        // listview点击事件
        messageListView.setOnItemClickListener(this);
        messageDatas = new ArrayList<BeanLiangQi>();
        // 不显示listview点击后的背景色
        messageListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 去除分割线
        messageListView.setDividerHeight(0);
        /**
         * 刷新和加载回调
         */
        messageListView.setXListViewListener(new XListView.IXListViewListener() {
            /**
             * 刷新
             */
            @Override
            public void onRefresh() {
            }

            /**
             * 加载
             */
            @Override
            public void onLoadMore() {
                // mHandler is assigned at the end of getFind, before any load-more gesture can run
                // this callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No further page is requested until at least one row has loaded; the
                        // request itself is asynchronous, so notifyDataSetChanged and onLoad here
                        // run before its rows arrive.
                        if (messageDatas.size() != 0) {
                            getDatas();
                            adapter.notifyDataSetChanged();
                            onLoad();
                        }
                    }
                }, 2000);
            }
        });
        mHandler = new Handler();
    }

    // 停止加载更多
    private void onLoad() {
        // Ends the footer's loading state.
        messageListView.stopLoadMore();
    }

    // 获取网络数据
    private void getDatas() {
        ProessDilogs.getProessAnima(img, HomeLiangQiProcurementActivity.this);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(MyAplication.cookieStore);
        RequestParams params = new RequestParams();
        // Sends the current page number; index is advanced only inside onSuccess.
        params.addBodyParameter("page_index", QntUtils.getString(index));
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://app.example/rest/app/service/broker/company_goods_list", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ProessDilogs.closeAnimation(img, layout);
                        Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            String code = jsonObject.getString("code");
                            // Codes "0" and "-10000" only close the animation, and the latter also
                            // opens RoleActivity; the data parsing below runs whatever the code
                            // is.
                            if (TextUtils.equals(code, "0")) {
                                ProessDilogs.closeAnimation(img, layout);
                            } else if (TextUtils.equals(code, "-10000")) {
                                ProessDilogs.closeAnimation(img, layout);
                                startActivity(new Intent(
                                        getApplicationContext(),
                                        RoleActivity.class));
                            }
                            List<BeanLiangQi> list = new ArrayList<BeanLiangQi>();
                            // getJSONArray throws JSONException when "data" is missing or is not
                            // an array, and the catch then skips the rest.
                            JSONArray array = jsonObject.getJSONArray("data");
                            if (array.length() != 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    BeanLiangQi beanLiangQi = new BeanLiangQi();
                                    String logo = object.getString("logo");
                                    String name = object.getString("name");
                                    String phone = object.getString("phone");
                                    // The server's "number" field is stored as the bean's weight.
                                    String weight = object.getString("number");
                                    String category_text = object
                                            .getString("category_text");
                                    String store_address = object
                                            .getString("store_address");
                                    beanLiangQi.setLogo(logo);
                                    beanLiangQi.setName(name);
                                    beanLiangQi.setCategory_text(category_text);
                                    beanLiangQi.setPhone(phone);
                                    beanLiangQi.setStore_address(store_address);
                                    beanLiangQi.setWeight(weight);
                                    list.add(beanLiangQi);
                                }
                                // Any non-empty page keeps load-more on; only an empty page turns
                                // it off.
                                messageListView.setPullLoadEnable(true);
                            } else {
                                messageListView.setPullLoadEnable(false);
                                Toast.makeText(getApplicationContext(),
                                        "已加载完毕", Toast.LENGTH_SHORT
                                ).show();
                            }
                            messageDatas.addAll(list);
                            // imgNone is only ever made visible here, never hidden again.
                            if (messageDatas.size() == 0) {
                                imgNone.setVisibility(View.VISIBLE);
                            }
                            // index advances even after an empty page.
                            index += 1;
                            // The adapter is built once, on the first response, around the same
                            // messageDatas list; later responses only notify it.
                            if (adapter == null) {
                                adapter = new LiangQiAdaper(
                                        getApplicationContext(), messageDatas,
                                        R.layout.item_liangqi
                                );
                                messageListView.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    protected void getData() {
        // Loads the first page when the screen starts.
        getDatas();// 获取网络数据
    }

    @Override
    protected void setListener() {
    }

    public void back(View v) {
        BackUtils.backState(v);
    }

    // Listview点击监听返回
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is used directly as the index into messageDatas.
        String phonep = messageDatas.get(arg2).getPhone();
        Intent intent = new Intent();
        // ACTION_CALL places the call at once instead of opening the dialer, which on Android
        // requires the CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phonep));
        startActivity(intent);
    }
}
