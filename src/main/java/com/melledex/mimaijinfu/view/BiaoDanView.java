/*
 * Combines a title text and a value text in one LinearLayout by inflating a layout into itself and
 * keeping its two TextViews. Both constructors run the same inflate-then-look-up steps, so the
 * view works whether it is created in code or from XML. Callers then fill the two texts through
 * the setters.
 */
package com.melledex.mimaijinfu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melledex.mimaijinfusteward.R;

/**
 *  自定义标签
 *  标题和值 一一对应 合为一个自定义的 view
 */
public class BiaoDanView extends LinearLayout {
    private TextView titleTextView;
    private TextView zhiTextView;

    public BiaoDanView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_biao,this,true);
        init(view);
    }

    public BiaoDanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_biao,this,true);
        init(view);
    }

    /**
     * The TextViews are found on this view, not on the argument; that works because the inflate
     * call attached the layout as a child.
     */
    private void init(View view) {
        titleTextView = (TextView) findViewById(R.id.biao_dan_title);
        zhiTextView = (TextView) findViewById(R.id.biao_dan_zhi);

    }


    public void setTextTtle(String s){
        titleTextView.setText(s);
    }
    public void setTextZhi(String s){
        zhiTextView.setText(s);
    }

}
