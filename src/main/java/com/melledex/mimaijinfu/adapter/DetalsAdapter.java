/*
 * Binds one order row: title, category, net weight, address and photo come straight from the
 * order, while the status text, the status icon and the evaluate button depend on the order's
 * flag. Rows with flag "2" or "3" show the price in yuan with the money icon. Rows with flag "1"
 * show a progress icon and a text chosen from the order status code. Only flag "2" rows get a
 * visible evaluate button, which opens EvaluateActivity for that order.
 */
package com.melledex.mimaijinfu.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melledex.mimaijinfu.activity.EvaluateActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.base.MyBaseAdapter;
import com.melledex.mimaijinfu.bean.BeanMyOrder;
import com.melledex.mimaijinfu.bean.ViewHolder;
import com.melledex.mimaijinfu.utils.StringTools;
import com.melledex.mimaijinfusteward.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/*
 * 订单详情
 */
public class DetalsAdapter extends MyBaseAdapter<BeanMyOrder> {

	public DetalsAdapter(Context mContext, List<BeanMyOrder> listDatas,
			int mLayoutId) {
		super(mContext, listDatas, mLayoutId);

	}

	@Override
	public void holdItem(ViewHolder holder, final BeanMyOrder item, int position) {
			TextView title = holder.getView(R.id.jianyi_title);// 标题
			TextView track = holder.getView(R.id.jianyi_staus);// 进行中状态
			TextView feilei = holder.getView(R.id.jianyi_feilei);// 品类
			TextView weight = holder.getView(R.id.jianyi_weight);// 净重
			TextView address = holder.getView(R.id.jianyi_address);// 地址
			TextView eve = holder.getView(R.id.detals_price_222wwe);// 评价按钮
			ImageView imgStaus = holder.getView(R.id.detals_price_222wwe_img);//进行中状态图标
			SimpleDraweeView draweeView = holder
					.getView(R.id.item_order_jianyi_dingdan_icon);
			title.setText(item.getTitle());
			feilei.setText(item.getCategory_text());
			weight.setText(item.getOrder_weight());
			address.setText(item.getAddress());
			// The image is set only when the photo URL is non-empty; else a recycled row's image is
			// cleared.
			if (StringTools.isNotEmpty(item.getPhoto())) {
				Uri uri = Uri.parse(item.getPhoto());
				draweeView.setImageURI(uri);
			} else {
				draweeView.setImageURI(null);
			}
			// Hiding the button first matters because rows are recycled: a row once bound to a
			// flag "2" order would otherwise keep its button for other flags.
			eve.setVisibility(View.GONE);// 评价按钮只在flag "2"显示
			String flag = item.getFlag();
			if (TextUtils.equals(flag, "2")) {
				// The price is joined to the yuan sign as text, so an order price of "120" shows
				// as "120元".
				track.setText(item.getOrder_price() + "元");
				imgStaus.setBackgroundResource(R.drawable.mm_money_detals);
				eve.setVisibility(View.VISIBLE);// 评价按钮显示
				eve.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentEve = new Intent(mContext,
								EvaluateActivity.class);
						// The person evaluated is the other side of the order: when
						// MyAplication.ROLE is "1" the buyer id is sent as commented_uid, and for
						// any other role the seller id is sent.
						if (TextUtils.equals(MyAplication.ROLE, "1")) {
							intentEve.putExtra("commented_uid",
									item.getMember_buy_id());
						} else {
							intentEve.putExtra("commented_uid",
									item.getMember_sale_id());
						}
						// order_type is the literal "1" here, and orderId tells EvaluateActivity
						// which order the evaluation belongs to.
						intentEve.putExtra("order_type", "1");
						intentEve.putExtra("orderId", item.getOrder_id());
						mContext.startActivity(intentEve);

					}
				});
			} else if (TextUtils.equals(flag, "3")) {
				track.setText(item.getOrder_price() + "元");
				imgStaus.setBackgroundResource(R.drawable.mm_money_detals);
			} else if (TextUtils.equals(flag, "1")) {
				imgStaus.setBackgroundResource(R.drawable.mm_jingxingzhong);
				String status = item.getOrder_status();
				// Status codes "0" to "10" each map to one fixed text; for example, "3" shows
				// 经纪人已报价.
				if (TextUtils.equals(status, "0")) {
					track.setText("发布进行中");
				} else if (TextUtils.equals(status, "1")) {
					track.setText("经纪人已接单");
				} else if (TextUtils.equals(status, "2")) {
					track.setText("粮农已取消");
				} else if (TextUtils.equals(status, "3")) {
					track.setText("经纪人已报价");
				} else if (TextUtils.equals(status, "4")) {
					track.setText("粮农已确认价格");
				} else if (TextUtils.equals(status, "5")) {
					track.setText("粮农修改价格");
				} else if (TextUtils.equals(status, "6")) {
					track.setText("经纪人确认价格");
				} else if (TextUtils.equals(status, "7")) {
					track.setText("经纪人已付款");
				} else if (TextUtils.equals(status, "8")) {
					track.setText("粮农确认付款");
				} else if (TextUtils.equals(status, "9")) {
					track.setText("经纪人取货中");
				} else if (TextUtils.equals(status, "10")) {
					track.setText("司机接单取货");
				}

			}

	}
}
