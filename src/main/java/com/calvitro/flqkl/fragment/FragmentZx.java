/*
 * Shows a pull-to-refresh list of news items read from the bundled asset "kuaixun.json". The asset
 * is parsed into KxBean objects with fastjson and shuffled. Every load, both the first one in init
 * and each pull-to-refresh, reads the asset again and installs a brand new adapter. The adapter
 * gives each item a random timestamp once and keeps it while rows are rebound. The progress dialog
 * and refresh spinner close after a fixed 1000 ms, although the list is already in place by then.
 */
package com.calvitro.flqkl.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvitro.flqkl.bean.KxBean;
import com.calvitro.flqkl.utils.DateUtil;
import com.calvitro.library.base.BaseFragment;
import com.calvitro.library.utils.ConmonUtil;
import com.qklrb.qq.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentZx extends BaseFragment {
    public RefreshLayout refreshLayout;
    private RecyclerView mDateRecyclerview;
    private HomeAdapter homeAdapter;

    public static Fragment newInstance(String qrName) {
        Bundle bundle = new Bundle();
        FragmentZx fragment = new FragmentZx();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initWidget(View root) {
        super.initWidget(root);
        init(root);
    }

    private void init(View root) {
        // The header is 80 wide units high and auto load-more is enabled. The first load runs here
        // with flag 1, and each pull-to-refresh repeats it.
        refreshLayout = (RefreshLayout) root.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setHeaderHeight(80f);
        refreshLayout.setEnableAutoLoadmore(true);
        mDateRecyclerview = (RecyclerView) root.findViewById(R.id.include_recyclerview);
        requestDate(1);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestDate(1);

            }
        });

    }

    public void requestDate(int flag) {

        // With no connection nothing loads. finishRefresh stops the spinner if the call came from
        // pull-to-refresh.
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            refreshLayout.finishRefresh();
            return;
        }
        // Only flag 1 shows the progress dialog; other values load silently. Both callers shown
        // pass 1.
        if (flag == 1) {
            showProgress("查询中...");

        }

        List<KxBean> beans = JSON.parseArray(readTextFromAssets(), KxBean.class);
        //随机其中的list集合
        Collections.shuffle(beans);
        // A new adapter each time also drops its cached dates, so items get fresh random times on
        // every refresh.
        setAdapter(beans);
        // The list is already set synchronously; this delay only decides when the dialog and
        // spinner close.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismisProgress();
                refreshLayout.finishRefresh();

            }
        }, 1000);
    }

    private void setAdapter(List<KxBean> list) {
        homeAdapter = new HomeAdapter(R.layout.kx_items, list);
        homeAdapter.openLoadAnimation();

        // Grid span 1 produces a single-column vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        mDateRecyclerview.setLayoutManager(gridLayoutManager);
        mDateRecyclerview.setItemAnimator(new DefaultItemAnimator());

        mDateRecyclerview.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);


        mDateRecyclerview.setAdapter(homeAdapter);

        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }
        });


    }


    /**
     * Concatenates the asset's lines without separators; readLine strips line ends, which JSON
     * treats as whitespace anyway. After an IOException it returns whatever was read before the
     * failure, possibly an empty string.
     */
    private String readTextFromAssets() {
        BufferedReader br = null;
        StringBuilder content = new StringBuilder();
        try {
            InputStreamReader isr = new InputStreamReader(getActivity().getAssets().open("kuaixun.json"), "UTF-8");
            br = new BufferedReader(isr);
            String s = null;
            while ((s = br.readLine()) != null) {
                content.append(s);
            }
            isr.close();
            br.close();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content.toString();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_fragment_zx;
    }

    private class HomeAdapter extends BaseQuickAdapter<KxBean, HomeAdapter.MyHoudle> {

        // 每条的时间只随机一次，滑动重绑时不变
        private Map<KxBean, Date> mDates = new HashMap<>();

        public HomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(MyHoudle myHoudle, KxBean item) {
            // Registers the child view R.id.layout so its taps reach the adapter's
            // OnItemChildClickListener.
            myHoudle.addOnClickListener(R.id.layout);
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // A date already cached for this item is reused; otherwise DateUtil.randomDate
            // supplies one for the fixed pair of day strings. The put always runs and stores the
            // same date again on later binds.
            Date date = mDates.containsKey(item) ? mDates.get(item) : DateUtil.randomDate("2020-07-15", "2020-07-21");
            mDates.put(item, date);
            myHoudle.setText(R.id.time, format.format(date));
            myHoudle.setText(R.id.title, item.getTitle());
            myHoudle.setText(R.id.content, item.getDes());
            // The two counts are shown with fixed Chinese prefixes, for example a fire value of 12
            // becomes "利好 12".
            myHoudle.setText(R.id.hot, "利好 " + item.getFire());
            myHoudle.setText(R.id.ice, "利空 " + item.getIce());
        }

        /**
         * Adds nothing to BaseViewHolder; it exists as the holder type parameter of HomeAdapter.
         */
        class MyHoudle extends BaseViewHolder {

            public MyHoudle(View itemView) {
                super(itemView);
            }
        }
    }


}
