/*
 * Shows a shuffled list of news-flash items read from a bundled JSON asset, and pull-to-refresh
 * reloads it. initView sets up the refresh header and starts the first load. requestDate reads and
 * parses the asset, shuffles it, and after a one-second delay on the main thread passes it to
 * setAdapter, which builds a fresh ListHomeAdapter and binds it to the RecyclerView. Each refresh
 * repeats this path, so the order changes every time, and tapping a row opens KxInfoActivity with
 * that row's bean.
 */
package com.calvitro.flqkl.activity.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvitro.flqkl.bean.KxListBean;
import com.calvitro.library.base.BaseActivity;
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
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

public class KxListActivity extends BaseActivity {
    private RecyclerView mDateRecyclerview;
    public RefreshLayout refreshLayout;
    public ListHomeAdapter listHomeAdapter;

    @Override
    public void initData() {
        setTitle("7X24快讯");

    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setHeaderHeight(80);
        refreshLayout.setEnableAutoLoadmore(true);
        mDateRecyclerview = findViewById(R.id.include_recyclerview);
        // The first load runs before the refresh listener is attached. Both paths call requestDate
        // with page 1, so the progress dialog appears on pull-to-refresh as well as on start.
        requestDate(1);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                requestDate(1);
            }
        });
    }

    /**
     * Only page 1 changes behaviour, by showing the progress dialog; the whole asset is loaded
     * each time. With no connection it returns early but still stops the refresh animation, so the
     * header does not keep spinning.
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
        // The asset is read and parsed synchronously before the delay, so only the UI update
        // waits; the Runnable below captures parseArray.
        List<KxListBean> parseArray = JSON.parseArray(readTextFromAssets(), KxListBean.class);
        // Shuffling in place gives a new order on each load, e.g. items A, B, C may come back as
        // C, A, B.
        Collections.shuffle(parseArray);
        // The 1000 ms delay keeps the progress dialog visible briefly. Dismissing it, stopping the
        // refresh and binding the list then run together on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismisProgress();
                refreshLayout.finishRefresh();
                setAdapter(parseArray);
            }
        }, 1000);
    }

    /**
     * Called on every load, so a new adapter and layout manager replace the old ones rather than
     * updating existing data. A one-column GridLayoutManager lays rows out as a vertical list.
     */
    public void setAdapter(List<KxListBean> list) {
        listHomeAdapter = new ListHomeAdapter(R.layout.newkx_items, list);
        listHomeAdapter.openLoadAnimation();
        mDateRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 1));
        mDateRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mDateRecyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mDateRecyclerview.setAdapter(listHomeAdapter);

        // Child clicks fire only for views registered with addOnClickListener in convert, here the
        // row container R.id.layout.
        listHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast requires KxListBean to implement Serializable, or it throws
                // ClassCastException on tap. The bean is taken from the adapter's current data by
                // position.
                startActivity(new Intent(mContext, KxInfoActivity.class).putExtra("bean", (Serializable) listHomeAdapter.getData().get(position)));
            }
        });
    }

    private class ListHomeAdapter extends BaseQuickAdapter<KxListBean, ListHomeAdapter.MyHoudle> {

        public ListHomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(MyHoudle houdle, KxListBean item) {
            houdle.addOnClickListener(R.id.layout);

            houdle.setText(R.id.time, item.getPublished_at());

            houdle.setText(R.id.title, item.getTitle());

            // setGone with false hides the image view and with true shows it, so rows without a
            // thumbnail collapse the picture slot instead of leaving blank space.
            if (TextUtils.isEmpty(item.getThumbnail())) {
                houdle.setGone(R.id.pic, false);
            } else {
                houdle.setGone(R.id.pic, true);
                // Rows are recycled, so the placeholder also replaces any image left from a
                // previous row while the new one loads. Load failures fall back to the same
                // drawable.
                Picasso.with(mContext)
                        .load(item.getThumbnail())
                        .placeholder(R.drawable.cpic)
                        .error(R.drawable.cpic)
                        .into((ImageView) houdle.convertView.findViewById(R.id.pic));
            }

        }

        class MyHoudle extends BaseViewHolder {

            public MyHoudle(View view) {
                super(view);

            }
        }
    }

    /**
     * Lines are joined with no separators because readLine strips them, which leaves JSON text
     * valid. On an I/O error the stack trace is printed and whatever was read so far is returned,
     * possibly an empty string.
     */
    private String readTextFromAssets() {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = getAssets().open("kx.json");
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String str = null;
            while ((str = br.readLine()) != null) {
                sb.append(str);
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
        return R.layout.activity_kx_list;
    }

}
