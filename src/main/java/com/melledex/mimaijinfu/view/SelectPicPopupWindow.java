/*
 * Shows a full-width popup with two text rows and closes it when a touch is released above its
 * inner panel. The constructor inflates the layout and keeps the two TextViews that setText1 and
 * setText2 fill. It then sets size, focus and background and installs a touch listener on the root
 * view.
 */
package com.melledex.mimaijinfu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melledex.mimaijinfusteward.R;

/**
 * 封装PopuWindow
 * 点击选择框外面时关闭弹出框
 */
public class SelectPicPopupWindow extends PopupWindow {
    private View mMenuView;
    private TextView t1;
    private TextView t2;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.mimai_view_pop, null);

        t1 = (TextView) mMenuView.findViewById(R.id.PoP_address);
        t2 = (TextView) mMenuView.findViewById(R.id.PoP_JuLi);
        // 设置PopupWindow的View
        this.setContentView(mMenuView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置PopupWindow弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        this.setBackgroundDrawable(dw);

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top offset is the dismiss boundary for the release point's y in the
                // root view. For example, with the top at 300 px, releasing at y 120 dismisses,
                // while releasing at y 400 keeps the popup open.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Only the release is checked, so a press that starts outside but ends on the
                // panel does not dismiss.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including the down and
                // move events, which never dismiss.
                return true;
            }
        });

    }

    //设置地址的字符串
    public void setText1(String text1) {
        t1.setText(text1);
    }
    //设置距离的字符串
    public void setText2(String text2) {
        t2.setText(text2);
    }
}
