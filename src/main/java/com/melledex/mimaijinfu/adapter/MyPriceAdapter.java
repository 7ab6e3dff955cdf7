/*
 * Binds evaluation rows from BeanMyEve items: the reviewer name, an avatar image, a role badge
 * chosen from the level code, five star images chosen from the score, the review text and its
 * creation date. holdItem looks up all ten views first, then fills them, and getImgStar is its
 * helper that turns the score string into orange and white star backgrounds. The level and the
 * score are both compared as strings, so the values must match exactly, for example "3" rather
 * than "3.0".
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.BeanMyEve;
import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfu.utils.StringTools;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 评价列表
 */

public class MyPriceAdapter extends MyBaseAdapter<BeanMyEve> {

    public MyPriceAdapter(Context mContext, List<BeanMyEve> listDatas,
                          int mLayoutId) {
        super(mContext, listDatas, mLayoutId);
    }

    @Override
    public void holdItem(ViewHolder holder, BeanMyEve item, int position) {
        // Every view is fetched through the ViewHolder by id, so the row layout must define each
        // of these ten ids.
        SimpleDraweeView icon_sdv = holder.getView(R.id.item_my_eve_img); //头像
        TextView name_tv = holder.getView(R.id.item_my_eve_name);
        ImageView level_iv = holder.getView(R.id.item_my_eve_img_id);
        ImageView s1 = holder.getView(R.id.item_my_eve_img_star01); //星星01
        ImageView s2 = holder.getView(R.id.item_my_eve_img_star02); //星星02
        ImageView s3 = holder.getView(R.id.item_my_eve_img_star03); //星星03
        ImageView s4 = holder.getView(R.id.item_my_eve_img_star04); //星星04
        ImageView s5 = holder.getView(R.id.item_my_eve_img_star05); //星星05
        TextView eve_tv = holder.getView(R.id.item_my_eve_content);
        TextView time_tv = holder.getView(R.id.item_my_eve_time);

        name_tv.setText(item.getRel_name());
        getImgStar(item.getScore(), s1, s2, s3, s4, s5);

        Uri uri = Uri.parse(item.getPhoto());
        icon_sdv.setImageURI(uri);


        // Level "1" shows the farmer badge, "2" the broker badge and "3" the driver badge; any
        // other value, including null, sets no background on level_iv.
        String level = item.getLevel();
        if (TextUtils.equals(level, "1")) {
            level_iv.setBackgroundResource(R.drawable.mm_ee_farmer);
        } else if (TextUtils.equals(level, "2")) {
            level_iv.setBackgroundResource(R.drawable.mm_ee_broker);
        } else if (TextUtils.equals(level, "3")) {
            level_iv.setBackgroundResource(R.drawable.mm_ee_driver);
        }
        // When StringTools.isNotEmpty rejects the review text, the placeholder 无 (none) is shown
        // so that the content line is not left blank.
        if (StringTools.isNotEmpty(item.getContent())) {
            eve_tv.setText(item.getContent());
        } else {
            eve_tv.setText("无");
        }
        time_tv.setText(item.getCreate_date());
    }

    /**
     * 按评分设置星星
     *
     * @param score 评分 "1".."5"
     * @param _s1 ..
     * @param _s2 ..
     * @param _s3 ..
     * @param _s4 ..
     * @param _s5 ..
     */
    private void getImgStar(String score, ImageView _s1, ImageView _s2, ImageView _s3, ImageView _s4, ImageView _s5) {
        // The number of orange stars equals the score and the remaining stars are white: for score
        // "3", _s1 to _s3 get mm_icon_stars_orange and _s4 and _s5 get mm_icon_stars_white. A
        // score outside "1" to "5", such as "0", null or "4.5", matches no branch and leaves all
        // five backgrounds untouched.
        if (TextUtils.equals(score, "1")) {
            _s1.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s2.setBackgroundResource(R.drawable.mm_icon_stars_white);
            _s3.setBackgroundResource(R.drawable.mm_icon_stars_white);
            _s4.setBackgroundResource(R.drawable.mm_icon_stars_white);
            _s5.setBackgroundResource(R.drawable.mm_icon_stars_white);
        } else if (TextUtils.equals(score, "2")) {
            _s1.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s2.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s3.setBackgroundResource(R.drawable.mm_icon_stars_white);
            _s4.setBackgroundResource(R.drawable.mm_icon_stars_white);
            _s5.setBackgroundResource(R.drawable.mm_icon_stars_white);
        } else if (TextUtils.equals(score, "3")) {
            _s1.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s2.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s3.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s4.setBackgroundResource(R.drawable.mm_icon_stars_white);
            _s5.setBackgroundResource(R.drawable.mm_icon_stars_white);
        } else if (TextUtils.equals(score, "4")) {
            _s1.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s2.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s3.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s4.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s5.setBackgroundResource(R.drawable.mm_icon_stars_white);
        } else if (TextUtils.equals(score, "5")) {
            _s1.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s2.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s3.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s4.setBackgroundResource(R.drawable.mm_icon_stars_orange);
            _s5.setBackgroundResource(R.drawable.mm_icon_stars_orange);
        }

    }
}
