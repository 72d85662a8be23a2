/*
 * Lists discover entries whose category code is 5 in a pull-to-refresh single column, read from
 * the bundled knowledge.json asset. initWidget runs init, which binds the refresh layout and
 * RecyclerView, loads at once through requestDate(1) and repeats that on every pull. requestDate
 * checks the network, parses the asset, shuffles it, keeps category 5 and passes the result to
 * setAdapter. setAdapter installs a new HomeAdapter whose item taps open DiscoverDetailsActivity.
 * One second later a main-thread callback dismisses the progress dialog and ends the refresh.
 */
package com.calvitro.flqkl.fragment.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvitro.flqkl.activity.discover.DiscoverDetailsActivity;
import com.calvitro.flqkl.bean.DiscoverBean;
import com.calvitro.flqkl.utils.DateUtil;
import com.calvitro.library.base.BaseFragment;
import com.calvitro.library.utils.ConmonUtil;
import com.qklrb.qq.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverFragment5 extends BaseFragment {
    private RecyclerView mDateRecyclerview;

    /**
     * Rebuilt on every requestDate; the click listener reads whichever adapter is current.
     */
    public HomeAdapter homeAdapter;
    /**
     * Set in init before the first requestDate, since both the offline path and the delayed
     * callback call finishRefresh on it.
     */
    public RefreshLayout refreshLayout;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_greens;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching precedes view creation, so mContext already points at the activity by the time
        // init and the adapter use it.
        mContext = getActivity();
    }

    @Override
    public void initWidget(View rootView) {
        super.initWidget(rootView);
        init(rootView);
    }

    @Override
    public void initData() {
        super.initData();
    }


    /**
     * Creates the fragment and stores its title in the arguments under key_fragment_title.
     */
    public static DiscoverFragment5 getInstance(String param1, int position) {
        DiscoverFragment5 fragment = new DiscoverFragment5();
        Bundle args = new Bundle();
        args.putString("key_fragment_title", param1);//fragment标题
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility changes are logged only; the list is not reloaded when shown again.
        if (hidden) {
            Log.i("FragmentFriend", "不可见");
        } else {
            Log.i("FragmentFriend", "可见");
        }
    }

    private void init(View rootView) {
        //下拉刷新
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.mainLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setHeaderHeight(80);
        refreshLayout.setEnableAutoLoadmore(true);

        // Looked up before requestDate because setAdapter needs it to attach the adapter.
        mDateRecyclerview = (RecyclerView) rootView.findViewById(R.id.include_recyclerview);

        // Initial load, done synchronously so the list appears without a pull.
        requestDate(1);

        // A pull rebuilds the whole list from the asset instead of adding to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新数据
                requestDate(1);
            }
        });
    }

    /**
     * Only type 1 opens the progress dialog; other values rebuild the list silently.
     */
    public void requestDate(int type) {
        // Without a connection the refresh header is closed and a toast shown, leaving the current
        // list untouched and opening no dialog.
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            refreshLayout.finishRefresh();
            return;
        }
        //加载进度框
        if (type == 1)
            showProgress("查询中...");


        // Every category is parsed from the asset each time; the loop below keeps only code 5.
        List<DiscoverBean> discoverBeanList = JSON.parseArray(readTextFromAssets(), DiscoverBean.class);
        List<DiscoverBean> newList = new ArrayList<>();
        // Shuffle then filter: if eight entries are parsed and two have code 5, newList holds
        // those two in shuffled order.
        Collections.shuffle(discoverBeanList);
        for (int i = 0; i < discoverBeanList.size(); i++) {
            if (discoverBeanList.get(i).getCategoryCode() == 5) {
                newList.add(discoverBeanList.get(i));
            }
        }


        setAdapter(newList);

        // The list is already bound; the delay keeps the dialog and the header visible for one
        // second before both are closed on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        dismisProgress();
                        refreshLayout.finishRefresh();
                    }
                },
                1000);

    }

    /**
     * Building a new adapter each time also resets mDates, so item times are redrawn after a
     * refresh.
     */
    private void setAdapter(List<DiscoverBean> newList) {

        homeAdapter = new HomeAdapter(R.layout.fg_discover_item, newList);

        //动画设置
        homeAdapter.openLoadAnimation();

        // 设置适配器
        mDateRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 1));
        // Span count 1 on the GridLayoutManager set above gives a single column.
        mDateRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mDateRecyclerview.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mDateRecyclerview.setAdapter(homeAdapter);

        // Called only for views registered via addOnClickListener in convert; the bean is cast to
        // Serializable to travel in the intent, which fails at runtime unless DiscoverBean
        // implements it.
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //列表点击
                startActivity(new Intent(getActivity(), DiscoverDetailsActivity.class).
                        putExtra("bean", (Serializable) homeAdapter.getData().get(position)));
            }
        });
    }


    /**
     * Fills fg_discover_item with a bean's title, a display time, its category name and, if
     * present, its cover image.
     */
    private class HomeAdapter extends BaseQuickAdapter<DiscoverBean, HomeAdapter.MyHoudle> {

        // 每条的时间只随机一次，滑动重绑时不变
        private Map<DiscoverBean, Date> mDates = new HashMap<>();

        public HomeAdapter(int layoutResId, List<DiscoverBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(MyHoudle mHouder, DiscoverBean simpleData) {
            // Makes the item's layout view clickable through the child click listener set in
            // setAdapter.
            mHouder.addOnClickListener(R.id.layout);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The time is drawn once per bean between the two bounds and kept in mDates, so
            // rebinding the same bean while scrolling shows the same value.
            Date date = mDates.containsKey(simpleData) ? mDates.get(simpleData) : DateUtil.randomDate("2020-07-15", "2020-07-21");
            mDates.put(simpleData, date);
            String dateString = formatter.format(date);
            mHouder.setText(R.id.desc, simpleData.getTitle());
            mHouder.setText(R.id.time, dateString);
            mHouder.setText(R.id.come, simpleData.getCategoryName());

            // An empty or null cover hides the icon as GONE; otherwise it is made visible again,
            // as recycled holders keep the last state.
            if (TextUtils.isEmpty(simpleData.getCover())) {
                mHouder.setGone(R.id.icon, false);
            } else {
                mHouder.setGone(R.id.icon, true);
                // While loading, and on a failed load, the icon shows cpic.
                Picasso.with(mContext)
                        .load(simpleData.getCover())//URL
                        .placeholder(R.drawable.cpic)//加载时布局
                        .error(R.drawable.cpic)//错误时布局
                        .into((ImageView) mHouder.convertView.findViewById(R.id.icon));//显示组件
            }

        }

        class MyHoudle extends BaseViewHolder {
            public MyHoudle(View itemView) {
                super(itemView);
            }
        }

    }

    /**
     * Opens knowledge.json as UTF-8 and appends each line with no line breaks. An exception prints
     * its stack trace and the text read so far is returned, which may be empty. Requires an
     * attached fragment because of getActivity().
     */
    private String readTextFromAssets() {
        InputStreamReader isr = null;
        StringBuilder sb = new StringBuilder();

        try {
            isr = new InputStreamReader(getActivity().getAssets().open("knowledge.json"), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(isr);

            String readline = "";
            while ((readline = bufferedReader.readLine()) != null) {
                sb.append(readline);
            }


            isr.close();
            bufferedReader.close();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return sb.toString();
    }
}
