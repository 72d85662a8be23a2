/*
 * Shows a shuffled list of entries from the bundled jigou.json asset, with pull-to-refresh. init
 * sets up the refresh header, loads once and registers a listener that reloads through the same
 * requestDate path. Each load checks connectivity, parses the asset, shuffles it and replaces the
 * adapter. A delayed main-thread task then hides the progress indicator and ends the refresh
 * animation. Tapping a row opens a bundled HTML page, named after the entry's id, in a web
 * activity.
 */
package com.calvitro.flqkl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvitro.flqkl.bean.JigouBean;
import com.calvitro.library.activity.web.AgentWebActivity;
import com.calvitro.library.base.BaseFragment;
import com.calvitro.library.utils.ConmonUtil;
import com.qklrb.qq.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

public class FragmentJigou extends BaseFragment {
    private RecyclerView mDateRecyclerview;
    public HomeAdapter homeAdapter;
    public RefreshLayout refreshLayout;

    public FragmentJigou() {
    }

    public static Fragment newInstance(String param1) {
        Bundle args = new Bundle();
        FragmentJigou fragment = new FragmentJigou();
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
        init(view);
    }

    private void init(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setHeaderHeight(80);
        refreshLayout.setEnableAutoLoadmore(true);
        mDateRecyclerview = (RecyclerView) view.findViewById(R.id.include_recyclerview);
        // The first load happens here; later loads come from pull-to-refresh through the listener
        // below.
        requestDate(1);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestDate(1);
            }
        });
    }

    public void requestDate(final int type) {
        // With no connection, a toast is shown, the refresh animation is stopped and the current
        // list is left unchanged.
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            refreshLayout.finishRefresh();
            return;
        }
        // Both calls in this class pass 1, so they always show the progress indicator.
        if (type == 1) {
            showProgress("查询中...");
        }
        List<JigouBean> beans = JSON.parseArray(readTextFromAssets(), JigouBean.class);
        // Shuffling before binding gives each refresh the entries in a new random order.
        Collections.shuffle(beans);
        setAdapter(beans);
        // After 1000 ms on the UI thread, the progress indicator and the refresh animation are
        // both ended. A successful load therefore keeps both visible for about a second after
        // parsing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismisProgress();
                refreshLayout.finishRefresh();
            }
        }, 1000);

    }

    private void setAdapter(List<JigouBean> datas) {
        // Each load builds a fresh adapter over the shuffled list instead of updating the old one.
        homeAdapter = new HomeAdapter(R.layout.fg_jigou_item, datas);
        homeAdapter.openLoadAnimation();
        mDateRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 1));
        mDateRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mDateRecyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mDateRecyclerview.setAdapter(homeAdapter);
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), AgentWebActivity.class);
                intent.putExtra("url", "file:///android_asset/" + homeAdapter.getData().get(position).getId() + ".html");
                // Passes shoucang as 1 and uses the entry's content field as the title extra.
                intent.putExtra("shoucang", 1);
                intent.putExtra("title", homeAdapter.getData().get(position).getContent());
                startActivity(intent);
            }
        });
    }
    /**
     * Same line-joining asset read as in the quote list, here for jigou.json. Read errors are
     * printed and the partial text is returned.
     */
    private String readTextFromAssets() {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = getActivity().getAssets().open("jigou.json");
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br;
            br = new BufferedReader(isr);
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            isr.close();
            br.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_fragment_jigou;
    }

    private class HomeAdapter extends BaseQuickAdapter<JigouBean, HomeAdapter.MyHoudle> {

        public HomeAdapter(int layoutResId, List<JigouBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(MyHoudle helper, JigouBean item) {
            helper.addOnClickListener(R.id.layout);
            helper.setText(R.id.title, item.getTitle());
            helper.setText(R.id.type, item.getType());
            helper.setText(R.id.des, item.getDes());
            // setGone's flag means visible. A null or empty image URL hides the icon; otherwise
            // the icon is shown and loaded.
            if (TextUtils.isEmpty(item.getImg())) {
                helper.setGone(R.id.icon, false);
            } else {
                helper.setGone(R.id.icon, true);
                // Picasso shows cpic while the image loads and also when the load fails.
                Picasso.with(mContext).load(item.getImg()).placeholder(R.drawable.cpic).error(R.drawable.cpic).into((ImageView) helper.convertView.findViewById(R.id.icon));
            }
        }

        class MyHoudle extends BaseViewHolder {

            public MyHoudle(View view) {
                super(view);
            }
        }
    }
}
