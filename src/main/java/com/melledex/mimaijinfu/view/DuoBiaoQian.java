/*
 * Makes one tappable tag label that flips between selected and unselected on each tap and records
 * the selection in a map. A tap while unselected paints the label yellow and stores its current
 * text as both key and value. The next tap removes that key and paints the label white. getMaps
 * hands out the same map object, so a caller reads whatever is selected at that moment.
 */
package com.melledex.mimaijinfu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melledex.mimaijinfusteward.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 多标签
 * 可多选
 */
public class DuoBiaoQian extends LinearLayout implements View.OnClickListener{
    private TextView textView;
    /**
     * Selection state is held as the string "false" or "true" and compared with TextUtils.equals.
     * Any other value would make taps do nothing.
     */
    String selected = "false";
    private String zhi;
    /**
     * Holds the key added on selection, so the unselecting tap removes that same key even if
     * setText changed the label in between.
     */
    private String tag;
    /**
     * Each instance puts at most one entry here, because a second put only happens after the
     * remove.
     */
    private Map<String,String> map;
    public DuoBiaoQian(Context context) {
        super(context);
        LayoutInflater  layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_eve_tags, this, true);
        if(map==null){
            map = new HashMap<>();
        }
        init(view);
    }
    public DuoBiaoQian(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater  layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_eve_tags, this, true);
        if(map==null){
            map = new HashMap<>();
        }
        init(view);
    }

    private void init(View v) {
        textView = (TextView) findViewById(R.id.tags);
        textView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tags:
                // Example: a label "A" tapped once gives the map {A=A} and selected "true". Tapped
                // again, A is removed and the map is empty.
                if(TextUtils.equals(selected,"false")){
                    selected = "true";
                    textView.setBackgroundColor(getResources().getColor(R.color.PineappleYellow));
                    String zhi = textView.getText().toString();
                    textView.setTag(zhi);
                    tag = (String) textView.getTag();
                    map.put(tag,zhi);
                }else if(TextUtils.equals(selected,"true")){
                    map.remove(tag);
                    textView.setBackgroundColor(getResources().getColor(R.color.white));
                    zhi = "";
                    selected = "false";
                }
                break;
        }
    }

    public void setText(String s){
        textView.setText(s);
    }


    public Map<String, String> getMaps() {
        return map;
    }

}
