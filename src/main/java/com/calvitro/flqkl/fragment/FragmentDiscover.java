/*
 * Shows five knowledge sections as swipeable pages under a sliding tab strip. initWidget rebuilds
 * the page list, builds a pager adapter over the child fragment manager and then binds the tab
 * strip to the pager. The adapter reads both mFragments and mTitles by position, so the two must
 * keep the same length and order.
 */
package com.calvitro.flqkl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.calvitro.flqkl.fragment.discover.DiscoverFragment;
import com.calvitro.flqkl.fragment.discover.DiscoverFragment2;
import com.calvitro.flqkl.fragment.discover.DiscoverFragment3;
import com.calvitro.flqkl.fragment.discover.DiscoverFragment4;
import com.calvitro.flqkl.fragment.discover.DiscoverFragment5;
import com.calvitro.library.base.BaseFragment;
import com.calvitro.library.utils.FragmentUtils;
import com.qklrb.qq.R;

import java.util.ArrayList;

public class FragmentDiscover extends BaseFragment {
    private SlidingTabLayout tabLayout;
    private ViewPager vp;
    /**
     * Pages in pager order. The list is cleared and refilled on each initWidget call, so index i
     * here pairs with mTitles[i].
     */
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    /**
     * Tab labels, one per page. getPageTitle indexes this by pager position, so it needs at least
     * as many entries as mFragments.
     */
    public final String[] mTitles = {
            "创业百科", "风投知识", "融资知识", "投资知识", "商业计划书"
    };

    /**
     * An empty public constructor lets Android re-create the fragment itself.
     */
    public FragmentDiscover() {
    }

    public static Fragment newInstance(String param1) {
        Bundle args = new Bundle();
        FragmentDiscover fragment = new FragmentDiscover();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget(View view) {
        super.initWidget(view);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.table_tl_9);
        vp = (ViewPager) view.findViewById(R.id.table_vp);
        if (mFragments != null) {
            // Drops child fragments left from an earlier view so the new pages are not added on
            // top of them. mFragments is always non-null here, so this runs every time.
            FragmentUtils.removeAll(getChildFragmentManager());
        }
        mFragments.clear();
        // Each page receives its own title and its index, 0 to 4.
        mFragments.add(DiscoverFragment.getInstance(mTitles[0], 0));
        mFragments.add(DiscoverFragment2.getInstance(mTitles[1], 1));
        mFragments.add(DiscoverFragment3.getInstance(mTitles[2], 2));
        mFragments.add(DiscoverFragment4.getInstance(mTitles[3], 3));
        mFragments.add(DiscoverFragment5.getInstance(mTitles[4], 4));
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        // The tab strip reads its labels from the pager's adapter, so the adapter must be set
        // first.
        tabLayout.setViewPager(vp);
        vp.setCurrentItem(0);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_fragment_discover;
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        /**
         * Without the superclass call, fragments that leave the offscreen window are not detached,
         * so each of the five pages stays in memory once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept alive rather than destroyed
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
