/*
 * Form screen that collects a buy listing (title, category, weight, price range and location) and
 * posts it to the server, either as a new entry or, when started with the flag "init", as an edit
 * of an existing one. findViews wires the views and, in edit mode, fills them from the first
 * BeanBrokerInit passed in the intent. The category and the location are picked in
 * FoodFormActivity and BaiDuMapSeachActivity. Their results come back to onActivityResult under
 * request codes 101 and 102 and update the category views and the lon, lai, city and addressend
 * fields. The publish button runs a fixed chain of checks in onClick and only then calls getDatas,
 * which sends those values and finishes the screen when the server answers with code "0".
 */
package com.melledex.mimaijinfu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.bean.BeanBrokerInit;
import com.melledex.mimaijinfu.fragmentactivity.WebViewBannerActivity;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.utils.AndroidUtils;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.utils.StringTools;
import com.melledex.mimaijinfu.view.ProessDilogs;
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

public class HomeBuyFoodActivity extends BaseActivity implements
        View.OnClickListener {
    private Button bt_procure;
    private TextView feileiTextView, addressTextView;
    private EditText titleEditView, weightEditText, broker_txt_first,
            broker_txt_end;
    private LinearLayout layoutAddress, bt_lyout_title, layout_Visibility;

    /**
     * City passed as the "pre" extra to the map search; it starts as MyAplication.provinces and is
     * replaced by the city returned from that screen.
     */
    private String preString;

    private TextView location_location;
    LinearLayout layout01;
    /**
     * Parent category id returned by FoodFormActivity; it is copied into parentCategoryIdView and
     * is not sent on its own.
     */
    private String categoryId;
    /**
     * parentCategoryIdView only gates publishing, since it must be non-empty, while categoryIdView
     * holds the id that getDatas actually sends as categoryId.
     */
    private TextView parentCategoryIdView, categoryIdView;

    /**
     * Field initializers run when the activity object is built, so these four values hold whatever
     * MyAplication has at that moment; edit mode and the map result overwrite them later.
     */
    private String lon =  QntUtils.getdoubleToString(MyAplication.longitude); // 经度
    private String lai =  QntUtils.getdoubleToString(MyAplication.latitude); // 纬度
    private String city = MyAplication.provinces; // 当前城市
    private String addressend = MyAplication.addresss;


    private ImageView image_Visibility;
    private String flag;
    /**
     * Stays null for a new listing; when set, getDatas adds it as the "id" body parameter.
     */
    private String initId; // 修改的收粮信息id

    @Override
    protected void findViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_broker_procure);
        // 沉浸状态栏
        View statusBarview = findViewById(R.id.pro_bar);
        // The translucent status bar flag needs API 19 or higher, and the pro_bar view is made
        // visible only on those versions to fill the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarview.setVisibility(View.VISIBLE);
        }
        // 进度条
        location_location = (TextView) findViewById(R.id.location_location1222);
        layout_Visibility = (LinearLayout) findViewById(R.id.proce_visibility_layout);
        image_Visibility = (ImageView) findViewById(R.id.proce_visibility_image);
        // 显示类型和id
        parentCategoryIdView = (TextView) findViewById(R.id.faimer_txt_naem_pro_id01);
        categoryIdView = (TextView) findViewById(R.id.faimer_txt_naem_pro_id02);
        layout01 = (LinearLayout) findViewById(R.id.broker_feilei);

        layout01.setOnClickListener(this);
        preString = MyAplication.provinces;
        // 位置布局
        layoutAddress = (LinearLayout) findViewById(R.id.broker_mingcheng_address);
        layoutAddress.setOnClickListener(this);
        bt_procure = (Button) findViewById(R.id.bt_procure);
        bt_procure.setOnClickListener(this);// 按钮
        // 输入名称
        titleEditView = (EditText) findViewById(R.id.broker_txt_name);
        feileiTextView = (TextView) findViewById(R.id.broker_txt_feilei);
        // 重量
        weightEditText = (EditText) findViewById(R.id.broker_txt_zhongliang);
        AndroidUtils.getTextSize(HomeBuyFoodActivity.this, weightEditText, 8);
        // 起始价格
        broker_txt_first = (EditText) findViewById(R.id.broker_txt_jiage);
        AndroidUtils
                .getTextSize(HomeBuyFoodActivity.this, broker_txt_first, 8);
        // 结束价格
        broker_txt_end = (EditText) findViewById(R.id.broker_txt_end);
        AndroidUtils.getTextSize(HomeBuyFoodActivity.this, broker_txt_end, 8);
        AndroidUtils.setEditTextAccuracy(broker_txt_end, 1);
        // 地址显示
        addressTextView = (TextView) findViewById(R.id.broker_address);
        addressTextView.setText(MyAplication.addresss);
        // 定位显示
        location_location.setText(MyAplication.addresss);
        bt_lyout_title = (LinearLayout) findViewById(R.id.bt_lyout_title);
        bt_lyout_title.setOnClickListener(this);
        // 编辑已有数据时回填
        flag = getIntent().getStringExtra("flag");
        // TextUtils.equals accepts null, so a launch without the "flag" extra simply skips edit
        // mode.
        if (TextUtils.equals(flag, "init")) {
            // Only element 0 is read, so the list must be non-empty whenever flag is "init"; both
            // category views get the same category_id, so the publish check passes and the id is
            // resent unchanged unless a new category is picked.
            List<BeanBrokerInit> inBeanBrokerInits = (List<BeanBrokerInit>) getIntent().getSerializableExtra("initList");
            titleEditView.setText(inBeanBrokerInits.get(0).getTitle());
            feileiTextView.setText(inBeanBrokerInits.get(0).getCategory_text());
            weightEditText.setText(inBeanBrokerInits.get(0).getWeight());
            broker_txt_first.setText(inBeanBrokerInits.get(0).getStart_price());
            broker_txt_end.setText(inBeanBrokerInits.get(0).getEnd_price());
            addressTextView.setText(inBeanBrokerInits.get(0).getAddress());
            lon = inBeanBrokerInits.get(0).getGps_x();
            lai = inBeanBrokerInits.get(0).getGps_y();
            parentCategoryIdView.setText(inBeanBrokerInits.get(0).getCategory_id());
            categoryIdView.setText(inBeanBrokerInits.get(0).getCategory_id());
            addressend = inBeanBrokerInits.get(0).getAddress();
            city = inBeanBrokerInits.get(0).getRegion_text();
            // Keeping the id here makes the later publish request carry "id", so it targets the
            // existing entry.
            initId = inBeanBrokerInits.get(0).getId();
        }
    }

    /**
     * Nothing is loaded when the screen opens; the only request is the one getDatas sends after
     * validation.
     */
    @Override
    protected void getData() {
    }

    // 获取网络数据
    private void getDatas() {

        // Shows the progress overlay, which every branch of the callback except a JSON parse error
        // closes again.
        layout_Visibility.setVisibility(View.VISIBLE);
        ProessDilogs.getProessAnima(image_Visibility, HomeBuyFoodActivity.this);
        HttpUtils httpUtils = new HttpUtils();
        // Shares MyAplication.cookieStore, so cookies held there are sent with this request.
        httpUtils.configCookieStore(MyAplication.cookieStore);
        RequestParams params = new RequestParams();
        // Sends the child category id from categoryIdView, not the parent id kept in categoryId.
        params.addBodyParameter("categoryId", categoryIdView.getText().toString());
        params.addBodyParameter("gps_x", lon);
        params.addBodyParameter("gps_y", lai);
        params.addBodyParameter("location", addressend);
        params.addBodyParameter("region", city);
        params.addBodyParameter("title", titleEditView.getText().toString());
        params.addBodyParameter("start_price", broker_txt_first.getText()
                .toString());
        params.addBodyParameter("end_price", broker_txt_end.getText()
                .toString());
        params.addBodyParameter("weight", weightEditText.getText().toString());
        // The id parameter is added only in edit mode.
        if (initId != null) {
            params.addBodyParameter("id", initId);
        }
        httpUtils
                .send(HttpRequest.HttpMethod.POST,
                        "https://app.example/rest/app/service/broker/publish_buygoods", params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                ProessDilogs.closeAnimation(image_Visibility, layout_Visibility);
                                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            arg0.result);
                                    String code = jsonObject.getString("code");
                                    // Only the string "0" counts as success; the body is handed to
                                    // JSONDemo.getMyJsonMapData before the toast and finish.
                                    if (TextUtils.equals(code, "0")) {
                                        JSONDemo.getMyJsonMapData(arg0.result);
                                        Toast.makeText(
                                                getApplicationContext(),
                                                "发布成功",
                                                Toast.LENGTH_SHORT
                                        ).show();
                                        ProessDilogs.closeAnimation(image_Visibility, layout_Visibility);
						HomeBuyFoodActivity.this.finish();
                                    } else if (TextUtils.equals(code, "-10000")) {
                                        ProessDilogs.closeAnimation(image_Visibility, layout_Visibility);
                                        startActivity(new Intent(
                                                HomeBuyFoodActivity.this,
                                                ZhuDengActivity.class)
                                        );
                                    } else {
                                        // Any other code gets the same toast as a network failure.
                                        ProessDilogs.closeAnimation(image_Visibility, layout_Visibility);
                                        Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON, or that has no "code", only prints
                                    // the stack trace.
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the ones set in onClick: 101 for the category picker, 102 for the
        // map search.
        switch (requestCode) {
            case 101:
                // 获得名称
                String list = data.getStringExtra("list");
                String item = data.getStringExtra("item");
                categoryId = data.getStringExtra("categoryId");
                String id = data.getStringExtra("id");
                // 返回数据标识
                String none = data.getStringExtra("none");
                // A "none" value of "0" keeps the current category; any other value, including a
                // missing extra, applies the pick. Example: list "X", item "Y" and id "7" show
                // "X>Y", and publishing then sends categoryId 7.
                if (!TextUtils.equals(none, "0")) {
                    feileiTextView.setText(list + ">" + item);
                    parentCategoryIdView.setText(categoryId);
                    categoryIdView.setText(id);
                }
                break;
            case 102:
                // These four values replace the defaults or the edit-mode values and are exactly
                // what getDatas sends as location, region, gps_x and gps_y.
                addressend = data.getStringExtra("address");  //( 街道名称)
                city = data.getStringExtra("city");  //(所在城市)
                lon = data.getStringExtra("lon");   // 经度
                lai = data.getStringExtra("lai");   // 纬度
                String name = data.getStringExtra("name");  // 商铺名称
                // Keeps the chosen city so that the next map search starts from it.
                preString = city;
                // The location line shows the shop name, while the address line shows the street.
                location_location.setText(name);
                addressTextView.setText(addressend);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the in-app web view with a fixed page and title.
            case R.id.bt_lyout_title:
                Intent intentweb01 = new Intent(HomeBuyFoodActivity.this,
                        WebViewBannerActivity.class
                );
                intentweb01.putExtra("webUrl", "https://app.example/rest/app/free/goods_comment");
                intentweb01.putExtra("title", "粮食评价");
                startActivity(intentweb01);
                break;
            case R.id.broker_feilei:
                // 点击分类
                Intent intent = new Intent(this, FoodFormActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.broker_mingcheng_address:
                // 进入地址跳转界面
                Intent intentAddress01 = new Intent(this,
                        BaiDuMapSeachActivity.class
                );

                // Passes the current name, city and coordinates so the map search can start from
                // the present choice.
                intentAddress01.putExtra("name", location_location.getText()
                        .toString()
                );
                intentAddress01.putExtra("pre", preString);
                // 坐标
                intentAddress01.putExtra("lon", lon);
                intentAddress01.putExtra("lai", lai);
                startActivityForResult(intentAddress01, 102);
                break;
            case R.id.bt_procure:
                /**
                 * 发布
                 */
                if (!TextUtils.isEmpty(titleEditView.getText().toString())) {
                    // Checks run in the order title, category, start price, end price, inequality,
                    // order, location and weight; only the first one that fails shows its toast,
                    // and getDatas runs only when all of them pass.
                    if (!TextUtils.isEmpty(parentCategoryIdView.getText().toString())) {
                        if (!TextUtils.isEmpty(broker_txt_first.getText()
                                .toString())
                                ) {
                            if (!TextUtils.isEmpty(broker_txt_end.getText()
                                    .toString())) {
                                // Equality is compared on the raw text first, so "10" and "10.0"
                                // pass this check and then fail the numeric test below with the
                                // "start greater than end" message.
                                if (!TextUtils.equals(broker_txt_first.getText()
                                        .toString(),
                                        broker_txt_end.getText().toString()
                                )) {
                                    // Example: a start of 5 and an end of 8 pass; a start of 8 and
                                    // an end of 5 show the start-greater-than-end toast.
                                    if (QntUtils.getDouble(broker_txt_first
                                            .getText().toString()) < QntUtils
                                            .getDouble(broker_txt_end.getText()
                                                    .toString())) {

                                        // lon is normally already filled from MyAplication, edit
                                        // mode or a map pick; the address prompt appears only when
                                        // it fails StringTools.isNotEmpty.
                                        if (StringTools.isNotEmpty(lon)) {
                                            if (!TextUtils.isEmpty(weightEditText
                                                    .getText().toString())) {
                                                getDatas();
                                            } else {
                                                Toast.makeText(
                                                        getApplicationContext(),
                                                        "请输入重量",
                                                        Toast.LENGTH_SHORT
                                                ).show();
                                            }
                                        } else {
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    "请选择地址",
                                                    Toast.LENGTH_SHORT
                                            ).show();
                                        }
                                    } else {
                                        Toast.makeText(
                                                getApplicationContext(),
                                                "起始价格不能大于结束价格",
                                                Toast.LENGTH_SHORT
                                        ).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "起始价格不能等于结束价格",
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "终止价格不能为空",
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "起始价格不能为空",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请选择类型",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请输入名称",
                            Toast.LENGTH_SHORT
                    ).show();
                }
                break;
            default:
                break;
        }
    }

    public void back(View v) {
        BackUtils.backState(v);
    }
}
