/*
 * Lists driver reviews from ten entries built in getData rather than fetched from a service. They
 * are shown through EveAdapter with the eve_item row layout.
 */
package com.melledex.mimaijinfu.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melledex.mimaijinfu.adapter.EveAdapter;
import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.base.BeanEve;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfusteward.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机评价
 */
public class HuoEveActivity extends BaseActivity {
    private ListView listView;
    private List<BeanEve>beanEves;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_huoeve);
        listView = (ListView) findViewById(R.id.eve_listview);
        // Created once here, so each getData call appends to the same list.
        beanEves = new ArrayList<>();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getData() {
        // Each entry gets the same icon, star count "4" and date. Only the review text differs,
        // prefixed with 1 through 10.
        for (int i = 0; i < 10; i++) {
            BeanEve beanEve = new BeanEve();
            beanEve.setIcon(R.drawable.icon_gcoding);
            beanEve.setName("张三");
            beanEve.setId(R.drawable.mm_ee_driver);
            beanEve.setStar("4");
            beanEve.setEve((1+i)+"可以？还行，不二。好！能行，用！");
            beanEve.setTime("2016-10-10");
            beanEves.add(beanEve);
        }
        // Sets a new adapter over the whole list each time getData runs.
        listView.setAdapter(new EveAdapter(getApplicationContext(),beanEves,R.layout.eve_item));
    }
    public void back(View view) {
        BackUtils.backState(view);
    }
}
