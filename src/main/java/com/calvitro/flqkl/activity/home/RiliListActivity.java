/*
 * Shows the entries for the current date, fetched from a remote endpoint, and pull-to-refresh
 * fetches them again. initView attaches the refresh header and starts the first request.
 * requestDate formats today's date, sends a GET through OkHttpUtils, and when the parsed RiliBean
 * reports success, setAdapter builds a new ListHomeAdapter over its data list. Each row shows a
 * time, country, name and three labelled figures, plus a flag loaded by Picasso and a status badge
 * chosen by whether a consensus value is present.
 */
package com.calvitro.flqkl.activity.home;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvitro.flqkl.bean.RiliBean;
import com.calvitro.flqkl.utils.ConstantUtils;
import com.calvitro.library.base.BaseActivity;
import com.calvitro.library.net.JsonGenericsSerializator;
import com.calvitro.library.net.OkHttpUtils;
import com.calvitro.library.net.callback.GenericsCallback;
import com.calvitro.library.utils.ConmonUtil;
import com.calvitro.library.utils.Validate;
import com.qklrb.qq.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class RiliListActivity extends BaseActivity {
    private RecyclerView mDateRecyclerview;
    public RefreshLayout refreshLayout;
    private ListHomeAdapter listHomeAdapter;

    @Override
    public void initData() {
        setTitle("每日数据");

    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setHeaderHeight(80);
        refreshLayout.setEnableAutoLoadmore(true);
        mDateRecyclerview = findViewById(R.id.include_recyclerview);
        requestDate(1);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                requestDate(1);
            }
        });
    }

    /**
     * The page argument only decides whether the progress dialog is shown, and whether it is
     * dismissed on error. The query always asks for page 1 with 10 items.
     */
    public void requestDate(int page) {
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            refreshLayout.finishRefresh();
            return;
        }
        if (page == 1) {
            showProgress("查询中...");
        }
        // The date comes from the device clock in the default time zone, formatted as zero-padded
        // year-month-day, so the server gets the local calendar day.
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatter.format(currentDate);
        OkHttpUtils.get()
                .url(ConstantUtils.RILI + "?date=" + date + "&pageNum=1&pageSize=10")
                .build()
                .execute(new GenericsCallback<RiliBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToastC("网络异常，请稍后重试");
                        // The progress dialog is shown only for page 1, so only then is it
                        // dismissed here. The refresh animation is stopped in every error case.
                        if (page == 1) {
                            dismisProgress();
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(RiliBean response, int id) {
                        // A response that fails isSuccess still stops the progress and refresh
                        // indicators but leaves the current list as it was.
                        dismisProgress();
                        refreshLayout.finishRefresh();
                        if (response.isSuccess()) {
                            setAdapter(response);
                        }
                    }

                });
    }

    /**
     * Each successful response builds a new adapter over response.getData() rather than updating
     * the old one.
     */
    public void setAdapter(RiliBean response) {
        listHomeAdapter = new ListHomeAdapter(R.layout.rili_item, response.getData());
        listHomeAdapter.openLoadAnimation();
        mDateRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 1));
        mDateRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mDateRecyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mDateRecyclerview.setAdapter(listHomeAdapter);
    }

    private class ListHomeAdapter extends BaseQuickAdapter<RiliBean.DataBean, ListHomeAdapter.MyHoudle> {

        public ListHomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(MyHoudle houdle, RiliBean.DataBean item) {
            houdle.addOnClickListener(R.id.layout);

            // getTime is treated as seconds and narrowed to int before formatting; see
            // stampToDate.
            houdle.setText(R.id.time, stampToDate((int) item.getTime()));

            houdle.setText(R.id.county, "" + item.getCountry());

            houdle.setText(R.id.title, "" + item.getName());

            houdle.setText(R.id.qianzhi, "前值：" + item.getPrevious());

            houdle.setText(R.id.yuqi, "预期：" + item.getAffect());

            // The consensus value passes through Validate.isNullTodefault with "-" as the fallback
            // text. The same call with "" below decides the status badge.
            houdle.setText(R.id.gongbu, "公布：" + Validate.isNullTodefault(item.getConsensus(),"-"));

            // The flag address is a fixed path plus the country value and ".png", so the country
            // field must match the image names on that host. Missing flags show the cpic drawable.
            Picasso.with(RiliListActivity.this)
                    .load("https://cdn.jin10.com/assets/img/commons/flag/"+item.getCountry()+".png")
                    .placeholder(R.drawable.cpic)
                    .error(R.drawable.cpic)
                    .into((ImageView) houdle.convertView.findViewById(R.id.icon));
            // A non-empty consensus gets the published badge, otherwise the unpublished one.
            // Setting it in both branches also resets recycled rows.
            if(!TextUtils.isEmpty(Validate.isNullTodefault(item.getConsensus(),""))){
                houdle.setBackgroundRes(R.id.status,R.drawable.ic_publish);

            }else {
                houdle.setBackgroundRes(R.id.status,R.drawable.ic_unpublished);
            }

        }

        class MyHoudle extends BaseViewHolder {

            public MyHoudle(View view) {
                super(view);

            }
        }
    }

    /**
     * Converts a Unix time in seconds to an hour:minute string in the device's default time zone.
     * Widening to long before multiplying by 1000 avoids int overflow: 1,700,000,000 s becomes
     * 1,700,000,000,000 ms, which does not fit in 32 bits. For time 3600 the result is 01:00 in
     * UTC.
     */
    public static String stampToDate(int time){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        long lt = time;
        lt = lt * 1000;
        date.setTime(lt);
        return sdf.format(date);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_rili_list;
    }

}
