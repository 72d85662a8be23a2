/*
 * Shows one of four bottom-bar tab fragments at a time in a single container. The fragments are
 * created up front and added only when first selected, under the tag "tab" plus their index. Later
 * switches just hide and show them. After the activity is recreated, the fragments the manager
 * restored under those tags replace the new instances, so no tab is added twice.
 */
package com.calvitro.flqkl.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calvitro.flqkl.fragment.FragmentDiscover;
import com.calvitro.flqkl.fragment.FragmentHangQ;
import com.calvitro.flqkl.fragment.FragmentMe;
import com.calvitro.flqkl.fragment.FragmentZx;
import com.calvitro.library.base.BaseActivity;
import com.calvitro.library.bottombar.BadgeButton;
import com.calvitro.library.bottombar.OnBottomNavigationSelectedListener;
import com.calvitro.library.bottombar.dotview.DotRadioButton;
import com.qklrb.qq.R;

public class MainActivity extends BaseActivity implements OnBottomNavigationSelectedListener {

    //底部栏在布局加载时就会选中第0项，所以碎片在这里就创建好
    private Fragment[] mFragments = {FragmentHangQ.newInstance("首页"), FragmentZx.newInstance("快讯"),
            FragmentDiscover.newInstance("发现"), FragmentMe.newInstance("我的")};
    /**
     * Whether each fragment in mFragments is already in the container; set on first add or when a
     * restored one is found.
     */
    private boolean[] mAdded = new boolean[mFragments.length];
    /**
     * -1 matches no tab, so the first selection always runs.
     */
    private int mIndex = -1;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onValueSelected(int id, BadgeButton button) {
        if (id == mIndex) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            //界面重建时碎片管理器已恢复了原来的碎片，用它们而不是再加一份
            Fragment restored = manager.findFragmentByTag("tab" + i);
            if (restored != null) {
                mFragments[i] = restored;
                mAdded[i] = true;
            }
            if (mAdded[i] && i != id) {
                transaction.hide(mFragments[i]);
            }
        }
        // id must lie in 0..3, or the array access throws. Example: with tab 0 shown, selecting 3
        // hides tab 0 and adds tab 3; selecting 0 again hides 3 and shows 0.
        if (mAdded[id]) {
            transaction.show(mFragments[id]);
        } else {
            transaction.add(R.id.main_container, mFragments[id], "tab" + id);
            mAdded[id] = true;
        }
        transaction.commit();
        mIndex = id;
    }

    @Override
    public void onUpdatesize(int id, DotRadioButton button) {

    }
}
