/*
 * Implements a five-star rating input. The constructors inflate the star layout. init finds the
 * five ImageViews, paints them white and registers this view as their click listener. onClick
 * repaints the stars and stores the chosen count. The rating field is the only state kept beyond
 * the views themselves, and getRating reads it. There is no setter, so a rating other than 0 comes
 * only from a tap on a star.
 */
package com.melledex.mimaijinfu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melledex.mimaijinfusteward.R;

/**
 * 封装五颗星的 自定义 View
 */
public class EveStarView extends LinearLayout implements View.OnClickListener{
    /**
     * Held in order star01 to star05, where the number in each id is the rating that tapping that
     * star gives.
     */
    private ImageView imgStar01;
    private ImageView imgStar02;
    private ImageView imgStar03;
    private ImageView imgStar04;
    private ImageView imgStar05;
    /**
     * Ranges from 0 before any tap up to 5. Each click case sets it together with the matching
     * paint, so the stored number and the orange stars always agree.
     */
    private int rating = 0;

    /**
     * Both constructors inflate the same layout with attachToRoot true and then run init, so the
     * view behaves the same whether it is created in code or from XML.
     */
    public EveStarView(Context context) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_start_eve, this, true);
        init(view);
    }

    public EveStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_start_eve, this, true);
        init(view);
    }

    /**
     * Stars are looked up on the inflated view passed in. Because that layout is attached to this
     * view, this yields the same children that a lookup on this view would.
     */
    private void init(View view) {
        imgStar01 = (ImageView) view.findViewById(R.id.star01);
        imgStar02 = (ImageView) view.findViewById(R.id.star02);
        imgStar03 = (ImageView) view.findViewById(R.id.star03);
        imgStar04 = (ImageView) view.findViewById(R.id.star04);
        imgStar05 = (ImageView) view.findViewById(R.id.star05);
        // All five stars start white, which matches rating 0.
        imgStar01.setBackgroundResource(R.drawable.mm_icon_stars_white);
        imgStar02.setBackgroundResource(R.drawable.mm_icon_stars_white);
        imgStar03.setBackgroundResource(R.drawable.mm_icon_stars_white);
        imgStar04.setBackgroundResource(R.drawable.mm_icon_stars_white);
        imgStar05.setBackgroundResource(R.drawable.mm_icon_stars_white);

        // One listener, this view, serves all five stars, and onClick tells them apart by view id.
        // A click from any id not listed in the switch changes nothing.
        imgStar01.setOnClickListener(this);
        imgStar02.setOnClickListener(this);
        imgStar03.setOnClickListener(this);
        imgStar04.setOnClickListener(this);
        imgStar05.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping star n paints stars 1 through n orange and the rest white, then sets rating to n.
        // For example, tapping star03 gives orange, orange, orange, white, white and rating 3.
        // Tapping the same star again keeps the rating, and no tap brings it back to 0.
        switch (v.getId()){
            // Each case writes all five backgrounds, not only the changed ones, so the result
            // never depends on the previous rating. For example, going from 5 down to 2 whitens
            // stars 3 to 5 in the same pass.
            case  R.id.star01:
                imgStar01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar02.setBackgroundResource(R.drawable.mm_icon_stars_white);
                imgStar03.setBackgroundResource(R.drawable.mm_icon_stars_white);
                imgStar04.setBackgroundResource(R.drawable.mm_icon_stars_white);
                imgStar05.setBackgroundResource(R.drawable.mm_icon_stars_white);
                rating = 1;
                break;
            case  R.id.star02:
                imgStar01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar03.setBackgroundResource(R.drawable.mm_icon_stars_white);
                imgStar04.setBackgroundResource(R.drawable.mm_icon_stars_white);
                imgStar05.setBackgroundResource(R.drawable.mm_icon_stars_white);
                rating = 2;
                break;
            case  R.id.star03:
                imgStar01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar03.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar04.setBackgroundResource(R.drawable.mm_icon_stars_white);
                imgStar05.setBackgroundResource(R.drawable.mm_icon_stars_white);
                rating = 3;
                break;
            case  R.id.star04:
                imgStar01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar03.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar04.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar05.setBackgroundResource(R.drawable.mm_icon_stars_white);
                rating = 4;
                break;
            case  R.id.star05:
                imgStar01.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar02.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar03.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar04.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                imgStar05.setBackgroundResource(R.drawable.mm_icon_stars_orange);
                rating = 5;
                break;
        }
    }


    /**
     * Returns 0 when no star has been tapped, otherwise the value from 1 to 5 set by the last tap.
     */
    public int getRating() {
        return rating;
    }
}
