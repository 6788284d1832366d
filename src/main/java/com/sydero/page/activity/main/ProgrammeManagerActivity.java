/*
 * Fills a tabbed ViewPager with UnInstallProgrammeFragment, ApkManagerFragment and
 * PreInstallProgrammeFragment, but only after the read and write external storage permissions are
 * granted. Tab titles come from a string array resource and are paired with the fragments by
 * position. If permission is denied, the pager gets no adapter and the tab strip stays empty.
 */
package com.sydero.page.activity.main;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import com.sydero.R;
import com.sydero.base.BaseActivity;
import com.sydero.page.fragment.ApkManagerFragment;
import com.sydero.page.fragment.PreInstallProgrammeFragment;
import com.sydero.page.fragment.UnInstallProgrammeFragment;
import com.sydero.permission.PermissionListener;
import com.sydero.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import lib.frame.adapter.AdapterBaseFm;
import lib.frame.base.BaseFrameFragment;
import lib.frame.module.ui.BindView;
import lib.frame.view.widget.WgPagerSlidingTabStrip;

/**
 * 应用程序管理Activity
 */
public class ProgrammeManagerActivity extends BaseActivity {
    // 滑动标题
    @BindView(R.id.sliding_tab_programme_manager)
    private WgPagerSlidingTabStrip mSlideTab;
    // 内容切换
    @BindView(R.id.sliding_tab_viewpager)
    private ViewPager mViewPager;


    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_programme_manager;
    }

    @Override
    protected void initView() {
        super.initView();
        PermissionUtils.dealPermission(mContext, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                // 设置适配器
                AdapterBaseFm adapterBaseFm = new AdapterBaseFm(mContext, getSupportFragmentManager());
                // Titles are matched to fragments by index, so the array order must follow the
                // order of the list built below.
                adapterBaseFm.setTitle(getResources().getStringArray(R.array.a_pm_title));
                List<BaseFrameFragment> list = new ArrayList<>();
                list.add(new UnInstallProgrammeFragment());
                list.add(new ApkManagerFragment());
                list.add(new PreInstallProgrammeFragment());
                adapterBaseFm.setFragmentList(list);

                // The adapter is set first, so the strip is attached to a pager that already has
                // its pages and titles.
                mViewPager.setAdapter(adapterBaseFm);

                mSlideTab.setViewPager(mViewPager);
                // 设置标题字体颜色
                mSlideTab.setTextColorResource(R.color.tab_text_color);

                // The selected tab's text turns white while the others keep tab_text_color.
                mSlideTab.setSelectedTextColorResource(R.color.white);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {

            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
