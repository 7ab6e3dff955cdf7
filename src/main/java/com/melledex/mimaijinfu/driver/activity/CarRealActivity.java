/*
 * An instance initializer replaces every configurable field of CarIdRealActivity during
 * construction, so its picker, validation, upload and commit run unchanged against this layout,
 * these four keys and this URL.
 */
package com.melledex.mimaijinfu.driver.activity;

import com.melledex.mimaijinfusteward.R;

/**
 * 修改行驶证：所有人、车牌号、品牌型号、注册日期和照片，其余同 CarIdRealActivity
 */
public class CarRealActivity extends CarIdRealActivity {
	{
		layoutId = R.layout.activity_car_real;
		pictureId = R.id.car_real_picture;
		btId = R.id.car_real_bt;
		ids = new int[] { R.id.car_real_name, R.id.car_real_number, R.id.car_real_brand, R.id.car_real_time };
		keys = new String[] { "car_name", "car_number", "car_band", "car_reg_time" };
		photoKey = "lice_photo";
		photoHint = "请选择行驶证照片";
		url = "https://api.example/rest/app/service/user/real_car";
	}
}
