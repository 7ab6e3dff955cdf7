/*
 * Builds a full-width popup that lists the given strings and passes row clicks to the caller's
 * listener. The constructor inflates the list layout and wires the listener and a PopAdapter over
 * the strings. It then sets size, focus, animation and background. Showing and dismissing the
 * popup are left to the caller.
 */
package com.melledex.mimaijinfu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melledex.mimaijinfu.adapter.PopAdapter;
import com.melledex.mimaijinfusteward.R;

import java.util.List;

public class FinishProjectPopupWindows  extends PopupWindow {

    private static final String TAG = "FinishProjectPopupWindows";

    private View mView;
    ListView listView;


    public FinishProjectPopupWindows(final Activity context, List<String> listDatas, AdapterView.OnItemClickListener itemsOnClick) {
        super(context);
        Log.i(TAG,"FinishProjectPopupWindow 方法已被调用");
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's size comes from the setWidth and setHeight calls
        // below rather than from a container.
        mView = inflater.inflate(R.layout.view_popwindow_map, null);

        listView = (ListView) mView.findViewById(R.id.listView_map);
        listView.setOnItemClickListener(itemsOnClick);

        // Each string in listDatas is handed to PopAdapter with the item_map_pop row layout.
        // Clicks on rows reach itemsOnClick along with the row position.
        listView.setAdapter(new PopAdapter(context,listDatas,R.layout.item_map_pop));

        // 设置PopupWindow的View
        this.setContentView(mView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);

        // 设置PopupWindow弹出动画
        this.setAnimationStyle(R.style.Animation);

        ColorDrawable dw = new ColorDrawable(0xb0000000);

        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);


    }

}
