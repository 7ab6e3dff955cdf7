/*
 * Full-screen viewer for one image: it loads the URL passed as the "picture" extra into a drawee
 * and finishes when the image is tapped.
 */
package com.melledex.mimaijinfu.driver.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DriverPictureActivity extends BaseActivity{
    private SimpleDraweeView draweeView;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        setContentView(R.layout.driver_picture);
        draweeView = (SimpleDraweeView) findViewById(R.id.driver_picture_item);
        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //取到请求的图片
        String picture = getIntent().getStringExtra("picture");
        // A missing extra gives a null Uri instead of calling Uri.parse. DriverRealCarActivity
        // sends no extra value while a photo URL has not arrived yet.
        Uri uri = picture == null ? null : Uri.parse(picture);
        draweeView.setImageURI(uri);

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {

    }

}
