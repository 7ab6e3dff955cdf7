/*
 * Wraps two text inputs, each with a unit label, in a LinearLayout inflated from a shared layout.
 * Callers set the unit labels and hints and may hide one container. Later they read the typed text
 * back as strings through the getters.
 */
package com.melledex.mimaijinfu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melledex.mimaijinfusteward.R;

/**
 *   里面有两个 editext
 *   以及各自的单位
 */
public class DilogEdits extends LinearLayout {
    private EditText edit01;
    private EditText edit02;
    private LinearLayout Lineayout_geertv_visity;

    private TextView danView01;
    private TextView danView02;


    public DilogEdits(Context context) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_dilog_edits, this, true);
        init(view);
    }

    public DilogEdits(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_dilog_edits, this, true);
        init(view);
    }


    private void init(View v) {
        edit01 = (EditText) findViewById(R.id.edit_01);
        edit02 = (EditText) findViewById(R.id.edit_02);

        Lineayout_geertv_visity = (LinearLayout) findViewById(R.id.Lineayout_geertv_visity);
        danView01 = (TextView) findViewById(R.id.edit_danwei01);
        danView02 = (TextView) findViewById(R.id.edit_danwei02);

    }

    /**
     * Returns the first input's current text as typed, or an empty string when nothing was
     * entered. No trimming or number parsing is done.
     */
    public String getEditString01(){
        return edit01.getText().toString();
    }
    public String getEditString02(){
        return edit02.getText().toString();
    }

    public void setDanString01(String s){
        danView01.setText(s);
    }
    public void setDanString02(String s){
        danView02.setText(s);
    }
    /**
     * Sets GONE on the container found by id Lineayout_geertv_visity, so it also stops taking
     * space in the layout. Nothing in this class makes it visible again.
     */
    public void hideEdit02(){
        Lineayout_geertv_visity.setVisibility(GONE);
    }

    /**
     * s1 becomes the first input's hint and s2 the second's. A hint shows only while its field is
     * empty.
     */
    public void setHints(String s1,String s2){
        edit01.setHint(s1);
        edit02.setHint(s2);
    }
}
