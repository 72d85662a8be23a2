/*
 * Shows a quote list loaded from the bundled home.json asset, together with a news child fragment
 * and two buttons that open other screens. initWidget wires the buttons, adds the news fragment
 * once and then calls requstDate. requstDate parses the asset with fastjson, copies the first 25
 * entries and hands them to setListAdapter. Tapping a row's layout view opens a detail screen with
 * that row's bean. A progress indicator shown at the start is dismissed on the main thread one
 * second later; the parsing itself finishes synchronously before that.
 */
package com.calvitro.flqkl.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.calvitro.flqkl.activity.HomeInfoActivity;
import com.calvitro.flqkl.activity.home.KxListActivity;
import com.calvitro.flqkl.activity.home.RiliListActivity;
import com.calvitro.flqkl.bean.HomeBean;
import com.calvitro.flqkl.fragment.home.GreensFragment;
import com.calvitro.library.base.BaseFragment;
import com.calvitro.library.utils.StatusBarUtil;
import com.calvitro.library.utils.Validate;
import com.qklrb.qq.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentHangQ extends BaseFragment implements View.OnClickListener {


    private RecyclerView mFragmentHomeList1;
    public ListHomeAdapter listHomeAdapter;
    public HomeAdapter homeAdapter;
    private RecyclerView quotationRv;

    public FragmentHangQ() {
    }

    public static Fragment newInstance(String param1) {
        Bundle args = new Bundle();
        FragmentHangQ fragment = new FragmentHangQ();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The status bar is red while this fragment is hidden and transparent while it is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.red);
        } else {
            StatusBarUtil.transparencyBar(getActivity());
        }

    }

    @Override
    public void initWidget(View view) {
        super.initWidget(view);
        mFragmentHomeList1 = (RecyclerView)view.findViewById(R.id.fragment_home_list1);
        view.findViewById(R.id.home_kx).setOnClickListener(this);
        view.findViewById(R.id.home_rili).setOnClickListener(this);
        // Adding only when the container is empty keeps a rebuilt view from getting a second news
        // fragment while the child manager still holds one.
        if (getChildFragmentManager().findFragmentById(R.id.home_news) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.home_news, GreensFragment.getInstance("新闻", 0)).commit();
        }
        requstDate(1);
    }

    private void requstDate(final int type) {
        // Only type 1 shows the progress indicator, but the timed dismissal below runs for any
        // type.
        if (type == 1) {
            showProgress("查询中...");
        }
        // Reads and parses the asset synchronously on the calling thread.
        List<HomeBean> beans = JSON.parseArray(readTextFromAssets(), HomeBean.class);
        List<HomeBean> list1 = new ArrayList<>();
        List<HomeBean> list2 = new ArrayList<>();
        // beans must hold at least 5 entries here and at least 25 below, or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 5; i++) {
            list1.add(beans.get(i));
        }
        Collections.shuffle(list1);

        for (int i = 0; i < 25; i++) {
            list2.add(beans.get(i));
        }
        // The first 25 entries are shown in file order, without shuffling.
        setListAdapter(list2);
        // Posting to the main looper runs dismisProgress on the UI thread 1000 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismisProgress();

            }
        }, 1000);
    }


    private void setListAdapter(List<HomeBean> beans) {
        // Each call builds a new adapter, which replaces any previous one together with its data.
        listHomeAdapter = new ListHomeAdapter(R.layout.fg_home_item1, beans);
        listHomeAdapter.openLoadAnimation();
        // A one-column grid lays the rows out like a vertical list.
        mFragmentHomeList1.setLayoutManager(new GridLayoutManager(mContext, 1));
        mFragmentHomeList1.setItemAnimator(new DefaultItemAnimator());
        mFragmentHomeList1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mFragmentHomeList1.setAdapter(listHomeAdapter);
        // Fires only for child views registered through addOnClickListener in convert, which here
        // is R.id.layout.
        listHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                // The cast needs HomeBean to implement Serializable; otherwise a
                // ClassCastException is thrown when a row is tapped.
                intent.putExtra("bean", (Serializable) listHomeAdapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_fragment_hangq;
    }


    /**
     * Concatenates every line of home.json without separators. This keeps JSON valid, because line
     * breaks between tokens are only whitespace. On an IOException it prints the stack trace and
     * returns the text read so far.
     */
    private String readTextFromAssets() {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = getActivity().getAssets().open("home.json");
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
    public void onClick(View v) {
        // Sends the two buttons wired in initWidget to their list screens and ignores any other
        // id.
        switch (v.getId()) {
            case R.id.home_kx:
                startActivity(new Intent(mContext, KxListActivity.class));
                break;
            case R.id.home_rili:
                startActivity(new Intent(mContext, RiliListActivity.class));
                break;
            default:
                break;
        }
    }

    private class ListHomeAdapter extends BaseQuickAdapter<HomeBean, ListHomeAdapter.MyHoudle> {

        public ListHomeAdapter(int layoutResId, List<HomeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHoudle helper, HomeBean item) {
            helper.addOnClickListener(R.id.layout);
            // Passes "#" to Validate.isNullTodefault as the fallback value alongside the symbol.
            helper.setText(R.id.jy, Validate.isNullTodefault(item.getSymbol(),"#"));
            helper.setText(R.id.xj, item.getClose()+"");
            helper.setText(R.id.gj, item.getHigh()+"");
            helper.setText(R.id.zf, item.getDegree()+"%");
            // Only a strictly positive degree is red. Zero and negative values are green, so a
            // degree of 3 is red while 0 and -2 are both green.
            if(item.getDegree()>0){
                helper.setTextColor(R.id.zf, Color.parseColor("#ff0000"));
            }else{
                helper.setTextColor(R.id.zf, Color.parseColor("#00ff00"));
            }
        }

        class MyHoudle extends BaseViewHolder {

            public MyHoudle(View view) {
                super(view);
            }
        }
    }

    private class HomeAdapter extends BaseQuickAdapter<HomeBean, HomeAdapter.MyHoudle> {

        public HomeAdapter(int layoutResId, List<HomeBean> data) {
            super(layoutResId, data);
        }

        /**
         * Binds the symbol, the currency and the degree with a percent sign. Unlike
         * ListHomeAdapter it sets no text colour.
         */
        @Override
        public void convert(MyHoudle helper, HomeBean item) {
            helper.addOnClickListener(R.id.layout);
            helper.setText(R.id.title, item.getSymbol());
            helper.setText(R.id.hint, item.getCurrency());
            helper.setText(R.id.sorce, item.getDegree()+"%");
        }

        class MyHoudle extends BaseViewHolder {

            public MyHoudle(View view) {
                super(view);
            }
        }
    }
}
