/*
 * Shows four titles and four values in one LinearLayout. The constructors inflate a layout into
 * the view, and init looks up four title and four value TextViews by id. setTitle and setText then
 * fill each group from four string arguments. The two setters touch separate views, so they can be
 * called in either order and called again to change the text.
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
 *  四个标题和四个值
 */
public class BiaoView extends LinearLayout {
    private TextView[] titleViews = new TextView[4];

    private TextView titleView1;//标题1
    private TextView titleView2;//标题2
    private TextView titleView3;//标题3
    private TextView titleView4;//标题4

    private TextView valueView1;//值1
    private TextView valueView2;//值2
    private TextView valueView3;//值3
    private TextView valueView4;//值4

    private TextView[] valueViews;


    public BiaoView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_biao,this,true);
        init(view);
    }

    public BiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_biao,this,true);
        init(view);
    }

    /**
     * Lookups run on this view after the inflate call has attached the layout. A missing id would
     * leave a field null, and the matching setter would then fail.
     */
    private void init(View view) {
        valueView1 = (TextView) findViewById(R.id.biao_view01);
        valueView2 = (TextView) findViewById(R.id.biao_view02);
        valueView3 = (TextView) findViewById(R.id.biao_view03);
        valueView4 = (TextView) findViewById(R.id.biao_view04);

        titleView1 = (TextView) findViewById(R.id.guige01);
        titleView2 = (TextView) findViewById(R.id.guige02);
        titleView3 = (TextView) findViewById(R.id.guige03);
        titleView4 = (TextView) findViewById(R.id.guige04);


    }

    /**
     * Writes s1 through s4 into value views 1 through 4 in argument order. For example, setText(0,
     * "a", "b", "c", "d") leaves "c" in the third value view.
     */
    public void setText(int number , String s1,String s2,String s3,String s4){
        valueView1.setText(s1);
        valueView2.setText(s2);
        valueView3.setText(s3);
        valueView4.setText(s4);
    }

    /**
     * Fills the four title views the same way, s1 into the first through s4 into the fourth. It
     * does not touch the value views.
     */
    public void setTitle(int number,String s1,String s2,String s3,String s4){
        titleView1.setText(s1);
        titleView2.setText(s2);
        titleView3.setText(s3);
        titleView4.setText(s4);

    }
}
