/*
 * Static helpers that parse a response string or object with org.json. Each one catches
 * JSONException, prints the trace and returns null instead of throwing, so callers have to check
 * for null.
 */
package com.melledex.mimaijinfu.json;

import com.melledex.mimaijinfu.bean.BeanBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**  
 * @ClassName: JSONDemo 
 * @Description: JSON解析
 *  
 */
public class JSONDemo {
	//注册登录解析
	public static JSONObject getDenglu(String result) {
		// 开始解析JSON数据
		JSONObject jsonObject;
		// Returns the whole parsed object and behaves the same as getObject.
		try {
			// 创建一个JSONObject
			jsonObject = new JSONObject(result);
			
			return jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	//获取mapData里的数据
	public static JSONObject getMyJsonMapData(String retult) {
		JSONObject jsonObject ;
		JSONObject dataObject = null;
		try {
			jsonObject = new JSONObject(retult);

			// getJSONObject throws when mapData is absent or is not an object, so dataObject is
			// returned as null.
			dataObject = jsonObject.getJSONObject("mapData");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataObject;
	}
	//解析方法
	public static JSONObject getObject(String result) {
		// 开始解析JSON数据
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			return jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	//解析轮播图数据
		public static List<BeanBanner> getDataObject(JSONObject result) {
			List<BeanBanner> listBanner = new ArrayList<BeanBanner>();
			BeanBanner banner;
			try {
				// Every element needs an img_url string. One bad element stops the loop, and the
				// entries already added are dropped because null is returned.
				JSONArray jsonArray = result.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					banner = new BeanBanner();
					//循环获取到json数组中的对象
					JSONObject jsonobject = jsonArray.getJSONObject(i);
					String img_url = jsonobject.getString("img_url");
					//设置到 对象中
					banner.setImg(img_url);
					//添加到list集合中
					listBanner.add(banner);
				}
				// An empty data array also returns null, so callers get the same value for no
				// banners as for a parse failure.
				if (!listBanner.isEmpty()) {
					return listBanner;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
	
	// 解析data数组
	public static JSONArray getJsonData(String retult) {
		//		 开始解析JSON数据
		JSONArray jsonArray = null;
		try {
			JSONObject jObject = new JSONObject(retult);

			// Example: {"data":[...]} returns that array, while a response without data returns
			// null.
			jsonArray = jObject.getJSONArray("data");
			return jsonArray;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

}
