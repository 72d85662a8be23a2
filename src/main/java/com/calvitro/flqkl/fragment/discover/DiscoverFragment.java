/*
 * Shows a single-column, pull-to-refresh list of entries from the bundled knowledge.json asset,
 * keeping only entries whose category code is 1. init finds the refresh layout and list, then
 * calls requestDate once at startup and again on every pull. requestDate checks connectivity,
 * parses and shuffles the asset, filters it and hands the result to setAdapter, which builds a new
 * HomeAdapter each time. HomeAdapter shows each entry's title, category name, a random time fixed
 * per entry and an optional cover image, and a tap on a row opens DiscoverDetailsActivity with
 * that entry. mContext, taken from the host activity in onAttach, is the context used for the
 * connectivity check, the layout manager and image loading.
 */
package com.calvitro.flqkl.fragment.discover;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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

public class DiscoverFragment extends BaseFragment {
    private RecyclerView mDateRecyclerview;
    /**
     * Replaced by a new instance on every successful load, so it refers to whichever adapter is
     * currently attached to the list.
     */
    public HomeAdapter homeAdapter;
    public RefreshLayout refreshLayout;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_greens;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity as the context that requestDate, the layout manager and Picasso
        // use later.
        mContext = getActivity();
    }

    @Override
    public void initWidget(View view) {
        super.initWidget(view);
        init(view);
    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * Stores only the title in the arguments bundle, under the key key_fragment_title.
     */
    public static DiscoverFragment getInstance(String title, int position) {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_fragment_title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.i("FragmentFriend", "不可见");
        } else {
            Log.i("FragmentFriend", "可见");
        }

    }

    /**
     * The list view must be looked up before requestDate runs, because setAdapter attaches to it
     * at once. The first load happens here, before any pull.
     */
    private void init(View view) {
        refreshLayout = view.findViewById(R.id.mainLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setHeaderHeight(80);
        refreshLayout.setEnableAutoLoadmore(true);
        mDateRecyclerview = view.findViewById(R.id.include_recyclerview);
        requestDate(1);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestDate(1);
            }
        });
    }

    /**
     * 加载列表数据
     */
    public void requestDate(int type) {
        // The data comes from a local asset, yet it loads only while connected. Otherwise the else
        // branch leaves the current list as it is.
        if (ConmonUtil.isConnected(mContext)) {
            // Any type other than 1 loads without the progress dialog.
            if (type == 1) {
                showProgress("查询中...");
            }
            String json = readTextFromAssets();
            List<DiscoverBean> arrays = JSON.parseArray(json, DiscoverBean.class);
            // Shuffling before filtering gives a new random order on each load, and the filter
            // below keeps that order.
            Collections.shuffle(arrays);

            List<DiscoverBean> orderData = new ArrayList<>();
            // Example: parsed codes 1, 2, 1, 3, 1 leave three entries here, and entries with any
            // other code are dropped.
            for (int i = 0; i < arrays.size(); i++) {
                if (arrays.get(i).getCategoryCode() == 1) {
                    orderData.add(arrays.get(i));
                }
            }
            setAdapter(orderData);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Posted through the main looper, so the progress dialog and refresh header clear one
            // second after the list is set.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismisProgress();
                    refreshLayout.finishRefresh();
                }
            }, 1000);
        } else {
            showToastC("网络无链接,请稍后在试");
            // Ends the pull gesture at once so the header does not keep spinning.
            refreshLayout.finishRefresh();
        }
    }

    private void setAdapter(List<DiscoverBean> arrays) {
        homeAdapter = new HomeAdapter(R.layout.fg_discover_item, arrays);
        homeAdapter.openLoadAnimation();
        // A span count of one makes the grid lay out as a plain vertical list.
        mDateRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 1));
        mDateRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mDateRecyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mDateRecyclerview.setAdapter(homeAdapter);

        // 列表点击事件
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data. The bean is passed as a
                // Serializable extra, so DiscoverBean has to implement Serializable or this cast
                // throws.
                startActivity(new Intent(getActivity(), DiscoverDetailsActivity.class).putExtra("bean", (Serializable) homeAdapter.getData().get(position)));
            }
        });
    }


    /**
     * Binds DiscoverBean entries to fg_discover_item rows. Its date map belongs to one adapter
     * instance, so each refresh, which builds a new adapter, draws new times. Lookups go through
     * DiscoverBean's equals and hashCode, so beans that compare equal share one time.
     */
    private class HomeAdapter extends BaseQuickAdapter<DiscoverBean, HomeAdapter.MyHoudle> {

        // 每条的时间只随机一次，滑动重绑时不变
        private Map<DiscoverBean, Date> mDates = new HashMap<>();

        public HomeAdapter(int layoutResId, List<DiscoverBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(MyHoudle helper, DiscoverBean item) {
            // Registers the row's layout view so taps reach the child-click listener set in
            // setAdapter.
            helper.addOnClickListener(R.id.layout);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The first bind of a bean draws a time from DateUtil.randomDate with the two fixed
            // strings. Later binds of the same bean reuse the stored time.
            Date date = mDates.containsKey(item) ? mDates.get(item) : DateUtil.randomDate("2020-07-15", "2020-07-21");
            mDates.put(item, date);
            String dateString = formatter.format(date);
            helper.setText(R.id.desc, item.getTitle());
            helper.setText(R.id.time, dateString);
            helper.setText(R.id.come, item.getCategoryName());
            ImageView icon = helper.convertView.findViewById(R.id.icon);
            // A null or empty cover hides the icon (setGone with false makes it GONE). Otherwise
            // Picasso loads the cover and shows cpic while loading and on error.
            if (TextUtils.isEmpty(item.getCover())) {
                helper.setGone(R.id.icon, false);
            } else {
                helper.setGone(R.id.icon, true);
                Picasso.with(mContext)
                        .load(item.getCover())
                        .placeholder(R.drawable.cpic)
                        .error(R.drawable.cpic)
                        .into(icon);
            }
        }

        /**
         * Adds nothing to BaseViewHolder. It only fills the adapter's holder type parameter.
         */
        class MyHoudle extends BaseViewHolder {

            public MyHoudle(View view) {
                super(view);
            }

        }


    }

    /**
     * 读取assets中的文件
     */
    private String readTextFromAssets() {
        // Reads the asset as UTF-8 through the host activity's AssetManager, so it needs the
        // fragment to be attached.
        StringBuilder buffer = new StringBuilder();
        try {
            //Assets资产管理器
            AssetManager assetManager = getActivity().getAssets();
            // 通过管理器打开文件并读取
            InputStreamReader in = new InputStreamReader(assetManager.open("knowledge.json"), "UTF-8");
            BufferedReader bf = new BufferedReader(in);
            String str;
            // readLine strips line breaks, so the lines are joined with no separator before
            // parsing.
            while ((str = bf.readLine()) != null) {
                buffer.append(str);
            }
            in.close();
            bf.close();

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If reading fails, the stack trace is printed and whatever was read so far is returned,
        // possibly an empty string.
        return buffer.toString();
    }


}
