/*
 * Shows a five-page guide in a ViewPager with a row of dots beneath it, one dot per page, where
 * the enabled dot marks the current page. onCreate must find the views, inflate the pages, and
 * then build the adapter and dots, in that order, because the dots are created from the page list.
 * The first dot can be enabled only after the dots exist. onPageSelected then moves the enabled
 * state from the previous dot, tracked in mNum, to the newly selected one.
 */
package com.sydero.page.activity.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.sydero.R;
import com.sydero.adapter.FreeFunctionViewPagerAdapter;
import com.sydero.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SerialNumberActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mFreeFunctionViews;//展示指南
    private LinearLayout mFunctionPoint;//底部小圆点
    private List<View> views;//这个是每个展示页面
    /**
     * Starts at 0 to match the first dot, which onCreate enables.
     */
    private int mNum = 0; //当前选中的小圆点
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_number);
        initUI();
        // Must run before initAdapter, which reads the views list created here.
        initData();
        initAdapter();
        //初始化小圆点,取第一页面
        mFunctionPoint.getChildAt(0).setEnabled(true);

    }

    /**
     * 初始化适配器与底部小圆点
     */

    private void initAdapter() {
        FreeFunctionViewPagerAdapter adapter = new FreeFunctionViewPagerAdapter(views, this);
        mFreeFunctionViews.setAdapter(adapter);
        View view;
        for (int i = 0; i < views.size(); i++) {
            view = new View(this);
            view.setBackgroundResource(R.drawable.selector_white_point_bg);
            view.setEnabled(false);
            // Each dot is 13 by 13 pixels, and every dot after the first gets a 2-pixel left
            // margin; five dots therefore span 5*13 + 4*2 = 73 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(13, 13);
            if (i != 0) {
                params.leftMargin = 2;
            }
            mFunctionPoint.addView(view, params);
        }
        // Registers this activity as the pager's page-change listener, which drives the dot
        // switching.
        mFreeFunctionViews.setOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        views = new ArrayList<>();
        views.add(getLayoutInflater().inflate(R.layout.pro_guidance_1, null));
        views.add(getLayoutInflater().inflate(R.layout.pro_guidance_2, null));
        views.add(getLayoutInflater().inflate(R.layout.pro_guidance_3, null));
        views.add(getLayoutInflater().inflate(R.layout.pro_guidance_4, null));
        views.add(getLayoutInflater().inflate(R.layout.pro_guidance_5, null));
    }

    @SuppressLint("RestrictedApi")
    private void initUI() {
        mFreeFunctionViews = findViewById(R.id.free_function_views);
        mFunctionPoint = findViewById(R.id.function_tag_point);
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      //左右滑行
    }
    //选中新页面时切换小圆点
    @Override
    public void onPageSelected(int position) {
        // Example: moving from page 0 to page 2 disables dot 0, enables dot 2 and stores 2 in
        // mNum.
        mFunctionPoint.getChildAt(mNum).setEnabled(false);
        mFunctionPoint.getChildAt(position).setEnabled(true);
        mNum = position;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
