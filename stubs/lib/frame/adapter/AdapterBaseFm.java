// Stand-in for the missing lib.frame framework: a pager adapter over fragments with titles.
package lib.frame.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.frame.base.BaseFrameFragment;

/** Page i shows fragment i under title i. */
public class AdapterBaseFm extends FragmentPagerAdapter {

    private String[] mTitles;
    private List<BaseFrameFragment> mFragments = new ArrayList<>();

    public AdapterBaseFm(Context context, FragmentManager fm) {
        super(fm);
    }

    public void setTitle(String[] titles) {
        mTitles = titles;
    }

    public void setFragmentList(List<BaseFrameFragment> fragments) {
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
