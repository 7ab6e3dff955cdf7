/*
 * Shows one freight order to a driver and lets them call the number on the order or accept it.
 * getData posts the order id from the launching intent to the detail service, fills the text
 * views, avatar and distance from the reply, and keeps phone for the call button. Tapping accept
 * calls getJieDan only when AndroidUtils.getRealCarProve approves; a successful reply opens
 * OrderDriverFragmnetActivity with the same order id. Both requests use the cookie store in
 * MyAplication and show the progress overlay until their callbacks close it.
 */
package com.melledex.mimaijinfu.driver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.json.JSONDemo;
import com.melledex.mimaijinfu.utils.AndroidUtils;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.utils.BaiDuUtils;
import com.melledex.mimaijinfu.utils.QntUtils;
import com.melledex.mimaijinfu.utils.StringTools;
import com.melledex.mimaijinfu.view.ProessDilogs;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机订单详情
 */
public class DriverDetalsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Progress overlay; it is made visible before each request and passed to
     * ProessDilogs.closeAnimation in every callback.
     */
    private LinearLayout layout;
    /**
     * View that ProessDilogs animates while a request is pending.
     */
    private ImageView imageView;
    private SimpleDraweeView draweeView;
    private TextView txtTitle;
    private TextView txtDis;
    private TextView txtTime;
    private TextView txtCatgrey;
    private TextView txtweight;
    private TextView txtstartAddress;
    private TextView txtendAddress;
    private TextView txtName;
    private Button bt_driver_detals_order_bt;
    private ImageView bt_driver_detals_phone;
    /**
     * Phone number from the last successful detail reply. onClick reads it to build the tel: URI.
     */
    private String phone;

    @Override
    @SuppressLint("InlinedApi")
    protected void findViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_detals);
        // Translucent status lets the window draw beneath the status bar, so the det_star view is
        // shown only on these versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarview = findViewById(R.id.det_star);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarview.setVisibility(View.VISIBLE);
        }
        layout = (LinearLayout) findViewById(R.id.driver_fragmnet_layout);
        imageView = (ImageView) findViewById(R.id.driver_fragmnet_image);
        draweeView = (SimpleDraweeView) findViewById(R.id.Driver_map_to_dertals_icon);
        txtTitle = (TextView) findViewById(R.id.driver_detals_order_title);
        txtDis = (TextView) findViewById(R.id.driver_detals_order_start_dis);
        txtTime = (TextView) findViewById(R.id.driver_detals_order_time);
        txtCatgrey = (TextView) findViewById(R.id.driver_detals_order_categry);
        txtweight = (TextView) findViewById(R.id.driver_detals_order_weight);
        txtstartAddress = (TextView) findViewById(R.id.driver_detals_order_start_address);
        txtendAddress = (TextView) findViewById(R.id.driver_detals_order_end_address);
        txtName = (TextView) findViewById(R.id.driver_detals_order_name);
        bt_driver_detals_order_bt = (Button) findViewById(R.id.driver_detals_order_bt); //接单
        bt_driver_detals_phone = (ImageView) findViewById(R.id.bt_driver_detals_phone); //电话
        // Both buttons route to onClick, which tells them apart by view id.
        bt_driver_detals_phone.setOnClickListener(this);
        bt_driver_detals_order_bt.setOnClickListener(this);
    }

    /**
     * Left empty because findViews already attaches the click handlers.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void getData() {
        // Shows the overlay and starts the animation before sending. Both onFailure and onSuccess
        // must close it.
        layout.setVisibility(View.VISIBLE);
        ProessDilogs.getProessAnima(imageView, DriverDetalsActivity.this);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Shares the app-wide cookie store, so the request carries the cookies that earlier calls
        // collected.
        httpUtils.configCookieStore(MyAplication.cookieStore);
        // The detail service takes the id as "orderId", while receive_order in getJieDan takes it
        // as "order_id".
        params.addBodyParameter("orderId", getIntent().getStringExtra("orderId"));
        params.addBodyParameter("acc_type", MyAplication.ROLE);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/rest/app/service/user/car_order_detail", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ProessDilogs.closeAnimation(imageView, layout);
                Toast.makeText(DriverDetalsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closed first, so the overlay goes away whatever the code is and even if parsing
                // throws.
                ProessDilogs.closeAnimation(imageView, layout);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws JSONException when "code" is missing. The catch then only
                    // logs it and leaves the views unchanged.
                    String code = jsonObject.getString("code");
                    if (TextUtils.equals(code, "0")) {
                        // The fields are read from the object that JSONDemo.getMyJsonMapData
                        // returns, not from jsonObject itself.
                        JSONObject object = JSONDemo.getMyJsonMapData(responseInfo.result);
                        // Every field is read before any view is set, so a missing key throws and
                        // no view is filled. phone is kept only if its line was reached before the
                        // throw.
                        String rel_name = object.getString("rel_name");
                        String title = object.getString("title");
                        String start_address = object.getString("start_address");
                        String end_address = object.getString("end_address");
                        String category_text = object.getString("category_text");
                        phone = object.getString("phone"); //电话
                        String photo = object.getString("photo");
                        String create_date = object.getString("create_date");
                        String start_gps_x = object.getString("start_gps_x");
                        String start_gps_y = object.getString("start_gps_y");
                        String weight = object.getString("weight");
                        String level = object.getString("level");

                        // Distance from the device position stored in MyAplication to the order
                        // start. start_gps_y sits in the slot after MyAplication.longitude and
                        // start_gps_x comes last, matching the latitude-then-longitude order of
                        // the first pair.
                        String disString = BaiDuUtils.getDis(MyAplication.latitude, MyAplication.longitude, QntUtils.getDouble(start_gps_y), QntUtils.getDouble(start_gps_x));
                        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
                        // A non-empty photo URL loads into the drawee. Otherwise level picks the
                        // placeholder: "1" gives defult_farmer, "2" gives defult_broker, and any
                        // other level keeps the hierarchy's current placeholder.
                        if (StringTools.isNotEmpty(photo)) {
                            Uri uri = Uri.parse(photo);
                            draweeView.setImageURI(uri);
                        } else {
                            if (TextUtils.equals(level, "1")) {
                                hierarchy.setPlaceholderImage(R.drawable.defult_farmer);
                            } else if (TextUtils.equals(level, "2")) {
                                hierarchy.setPlaceholderImage(R.drawable.defult_broker);
                            }
                        }
                        txtTitle.setText(title);
                        txtDis.setText(disString);
                        txtName.setText(rel_name);
                        txtCatgrey.setText(category_text);
                        txtstartAddress.setText(start_address);
                        txtendAddress.setText(end_address);
                        txtTime.setText(create_date);
                        // Weight gets a kg suffix, so "500" shows as "500kg".
                        txtweight.setText(weight + "kg");

                    } else if (TextUtils.equals(code, "-10000")) {
                        startActivity(new Intent(DriverDetalsActivity.this, ZhuDengActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 点击接单
     */
    private void getJieDan() {
        // Same overlay handling as getData: shown here and closed in both callbacks.
        layout.setVisibility(View.VISIBLE);
        ProessDilogs.getProessAnima(imageView, DriverDetalsActivity.this);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        httpUtils.configCookieStore(MyAplication.cookieStore);
        params.addBodyParameter("order_id", getIntent().getStringExtra("orderId"));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/rest/app/service/driver/receive_order", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ProessDilogs.closeAnimation(imageView, layout);
                Toast.makeText(DriverDetalsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProessDilogs.closeAnimation(imageView, layout);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String code = object.getString("code");
                    // On "0" the flow moves on to OrderDriverFragmnetActivity and forwards the
                    // orderId extra this screen was opened with.
                    if (TextUtils.equals(code, "0")) {
                        Intent intent = new Intent(DriverDetalsActivity.this, OrderDriverFragmnetActivity.class);
                        intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                        startActivity(intent);
                    } else if (TextUtils.equals(code, "-10000")) {
                        startActivity(new Intent(DriverDetalsActivity.this, ZhuDengActivity.class));
                    } else {
                        // Any other code shows the server's "msg". If "msg" is missing, getString
                        // throws and the error is only logged.
                        Toast.makeText(DriverDetalsActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });


    }

    /**
     * Has the View-parameter signature of a layout onClick handler and delegates to
     * BackUtils.backState.
     */
    public void back(View view) {
        BackUtils.backState(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_driver_detals_phone:
                // ACTION_CALL with a tel: URI places the call directly instead of opening the
                // dialer.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));

                startActivity(intent);

                break; //电话

            case R.id.driver_detals_order_bt:  // 接单

                // Accepting runs only when AndroidUtils.getRealCarProve returns true; otherwise
                // the click does nothing here.
                if (AndroidUtils.getRealCarProve(DriverDetalsActivity.this)) {
                    getJieDan();
                }


                break;

            default:
                break;
        }
    }
}
