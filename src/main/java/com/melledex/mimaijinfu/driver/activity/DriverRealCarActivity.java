/*
 * Shows the driver's two verification records, the driving licence and the vehicle licence, each
 * with its review state. getData fires two independent requests, init_real_car for the vehicle
 * section and init_real_name for the driver section. Each callback fills only its own views, so
 * the two may finish in either order. The photo URLs from those replies are kept in fields, and
 * onClick either passes them to DriverPictureActivity or opens the edit screens.
 */
package com.melledex.mimaijinfu.driver.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的认证信息
 */
public class DriverRealCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Views suffixed 01 form the driving licence section, filled from init_real_name.
     */
    private ImageView img01;
    private TextView context01, editing01, name01, code01, picture01;

    /**
     * Views suffixed 02 form the vehicle licence section, filled from init_real_car.
     */
    private ImageView img02;
    private TextView context02, editing02, name02, code02, brand02, time02, picture02;
    /**
     * Photo URLs from the two replies. Each stays null until its response arrives and is sent as
     * the "picture" extra when viewing.
     */
    private String lice_photo,driver_photo;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_real_driver_after);
        View statusBarview = findViewById(R.id.rvasssluate_bar);
        // Translucent status makes the window draw beneath the status bar, so the rvasssluate_bar
        // view is shown only on these versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarview.setVisibility(View.VISIBLE);
        }
        img01 = (ImageView) findViewById(R.id.driver_real_driving_img);
        context01 = (TextView) findViewById(R.id.driver_real_driving_context);
        editing01 = (TextView) findViewById(R.id.driver_real_driving_editing);
        // The edit and picture labels in both sections share onClick, which dispatches on view id.
        editing01.setOnClickListener(this);
        name01 = (TextView) findViewById(R.id.driver_real_driving_name);
        code01 = (TextView) findViewById(R.id.driver_real_driving_code);
        picture01 = (TextView) findViewById(R.id.driver_real_driving_picture);
        picture01.setOnClickListener(this);

        img02 = (ImageView) findViewById(R.id.driver_real_license_img);
        context02 = (TextView) findViewById(R.id.driver_real_license_context);
        editing02 = (TextView) findViewById(R.id.driver_real_license_editing);
        editing02.setOnClickListener(this);
        name02 = (TextView) findViewById(R.id.driver_real_license_name);
        code02 = (TextView) findViewById(R.id.driver_real_license_code);
        brand02 = (TextView) findViewById(R.id.driver_real_license_brand);
        time02 = (TextView) findViewById(R.id.driver_real_license_time);

        picture02 = (TextView) findViewById(R.id.driver_real_license_picture);
        picture02.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getData() {
        //车牌
        HttpUtils httpUtils = new HttpUtils();
        // Shares MyAplication.cookieStore, which is the only thing identifying the user, because
        // params carries no fields.
        httpUtils.configCookieStore(MyAplication.cookieStore);
        RequestParams params = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/rest/app/service/user/init_real_car", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("code");
                    // Only code "0" reaches the fields under "mapData". "-10000" opens
                    // ZhuDengActivity, and any other code leaves the section as laid out.
                    if (TextUtils.equals(code, "0")) {
                        JSONObject myJsonMapData = jsonObject.getJSONObject("mapData");
                        // Read first, so lice_photo is kept even if a later key is missing and
                        // getString throws before the views are set.
                        lice_photo = myJsonMapData.getString("lice_photo");
                        String car_name = myJsonMapData.getString("car_name");
                        String car_reg_time = myJsonMapData.getString("car_reg_time");
                        String status = myJsonMapData.getString("status");
                        String car_band_text = myJsonMapData.getString("car_band_text");
                        String car_number = myJsonMapData.getString("car_number");

                        code02.setText(car_number);
                        brand02.setText(car_band_text);
                        time02.setText(car_reg_time);
                        name02.setText(car_name);
                        // "0" shows in-review text, grey colour and the mm_real_zhong icon. "1"
                        // shows passed, blue and mm_real_success. "2" shows failed, red and
                        // mm_real_out. The edit label is hidden for 0 and 1 only, so onClick can
                        // still reach it after a failure. Any other status leaves the text, colour
                        // and icon unchanged.
                        if (TextUtils.equals(status, "0")) {
                            context02.setText("正在审核");
                            editing02.setVisibility(View.GONE);
                            context02.setTextColor(getResources().getColor(R.color.gggggg));
                            img02.setBackgroundResource(R.drawable.mm_real_zhong);
                        } else if (TextUtils.equals(status, "1")) {
                            context02.setText("认证通过");
                            editing02.setVisibility(View.GONE);
                            context02.setTextColor(getResources().getColor(R.color.bluesss));
                            img02.setBackgroundResource(R.drawable.mm_real_success);
                        } else if (TextUtils.equals(status, "2")) {
                            context02.setText("认证失败");
                            context02.setTextColor(getResources().getColor(R.color.red));
                            img02.setBackgroundResource(R.drawable.mm_real_out);
                        }
                    } else if (TextUtils.equals(code, "-10000")) {
                        startActivity(new Intent(DriverRealCarActivity.this, ZhuDengActivity.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //驾驶证
        HttpUtils httpUtils1 = new HttpUtils();
        httpUtils1.configCookieStore(MyAplication.cookieStore);
        // This overload of send takes no RequestParams, so no body fields are posted.
        httpUtils1.send(HttpRequest.HttpMethod.POST, "https://api.example/rest/app/service/user/init_real_name", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("code");
                    if (TextUtils.equals(code, "0")) {
                        JSONObject myJsonMapData = jsonObject.getJSONObject("mapData");
                        String driver_number = myJsonMapData.getString("driver_number");
                        myJsonMapData.getString("id");
                        // Assigned only after driver_number and id are read, so driver_photo stays
                        // null if either key is missing.
                        driver_photo = myJsonMapData.getString("driver_photo");
                        String rel_name = myJsonMapData.getString("rel_name");
                        myJsonMapData.getString("identid");
                        String state = myJsonMapData.getString("state");

                        // Views are set only after every getString above has succeeded.
                        name01.setText(rel_name);
                        code01.setText(driver_number);
                        // Same mapping as the vehicle section, but keyed on "state" rather than
                        // "status".
                        if (TextUtils.equals(state, "0")) {
                            context01.setText("正在审核");
                            editing01.setVisibility(View.GONE);
                            context01.setTextColor(getResources().getColor(R.color.gggggg));
                            img01.setBackgroundResource(R.drawable.mm_real_zhong);

                        } else if (TextUtils.equals(state, "1")) {
                            context01.setText("认证通过");
                            context01.setTextColor(getResources().getColor(R.color.bluesss));
                            editing01.setVisibility(View.GONE);
                            img01.setBackgroundResource(R.drawable.mm_real_success);
                        } else if (TextUtils.equals(state, "2")) {
                            context01.setText("认证失败");
                            context01.setTextColor(getResources().getColor(R.color.red));
                            img01.setBackgroundResource(R.drawable.mm_real_out);
                        }
                    } else if (TextUtils.equals(code, "-10000")) {
                        startActivity(new Intent(DriverRealCarActivity.this, ZhuDengActivity.class));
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
            case R.id.driver_real_driving_editing: //修改驾驶证
                startActivity(new Intent(DriverRealCarActivity.this, CarIdRealActivity.class));

                break;
            case R.id.driver_real_license_editing:// 修改行驶证
                startActivity(new Intent(DriverRealCarActivity.this, CarRealActivity.class));

                break;
            case R.id.driver_real_driving_picture:// 查看驾驶证照片
                Intent intent01 = new Intent(DriverRealCarActivity.this, DriverPictureActivity.class);
                // driver_photo is still null if init_real_name has not answered yet.
                // DriverPictureActivity then gets no extra and sets a null URI.
                intent01.putExtra("picture", driver_photo);
                startActivity(intent01);

                break;
            case R.id.driver_real_license_picture:// 查看行驶证照片
                Intent intent02 = new Intent(DriverRealCarActivity.this, DriverPictureActivity.class);
                // lice_photo likewise stays null until init_real_car has answered with code "0".
                intent02.putExtra("picture", lice_photo);
                startActivity(intent02);

                break;
            default:
                break;
        }
    }
}
