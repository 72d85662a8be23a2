/*
 * Shows a single-column news list fetched over HTTP, and reloads it on pull-to-refresh or on an
 * EventBus message. initWidget calls init, which binds the refresh layout and list and sends the
 * first request. That request uses the category code kept in Hawk under news_code, and
 * pull-to-refresh is hooked to the same request. requestDate checks connectivity, sends a GET with
 * that code as the tag parameter, and on success passes the parsed NewListBean to setAdapter,
 * which builds a fresh HomeAdapter. Tapping a row's layout opens that item's URL in
 * AgentWebActivity.
 */
package com.calvitro.flqkl.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.hawk.Hawk;
import com.calvitro.flqkl.bean.MessageEvent;
import com.calvitro.flqkl.bean.NewListBean;
import com.calvitro.flqkl.utils.ConstantUtils;
import com.calvitro.library.activity.web.AgentWebActivity;
import com.calvitro.library.base.BaseFragment;
import com.calvitro.library.net.JsonGenericsSerializator;
import com.calvitro.library.net.OkHttpUtils;
import com.calvitro.library.net.callback.GenericsCallback;
import com.calvitro.library.utils.ConmonUtil;
import com.calvitro.library.utils.DateUtils;
import com.qklrb.qq.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GreensFragment extends BaseFragment {

    private RecyclerView mDateRecyclerview;
    /**
     * Must be assigned by init before any requestDate call, because the offline path and both
     * callbacks call finishRefresh on it.
     */
    public RefreshLayout refreshLayout;
    public HomeAdapter homeAdapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // requestDate reads mContext for the connectivity check and setAdapter reads it for the
        // layout manager, so it is set on attach, which the fragment lifecycle runs before any
        // view is created.
        mContext = getActivity();
    }

    @Override
    public void initWidget(View root) {
        super.initWidget(root);
        init(root);
    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * 使用静态方法获取对象，方便传递参数
     */
    public static GreensFragment getInstance(String title, int position) {
        // Stores the title in the arguments bundle under key_fragment_title so it survives
        // fragment re-creation.
        GreensFragment sf = new GreensFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_fragment_title", title);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_greens;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //不可见
            Log.i("FragmentFriend", "不可见");
        } else {
            //可见
            Log.i("FragmentFriend", "可见");
        }
    }

    /**
     * Order matters: refreshLayout must be assigned before the first requestDate, and
     * mDateRecyclerview must be found before a response can reach setAdapter.
     */
    private void init(View view) {
        refreshLayout = view.findViewById(R.id.mainLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setHeaderHeight(80);
        refreshLayout.setEnableAutoLoadmore(true);
        mDateRecyclerview = view.findViewById(R.id.include_recyclerview);
        // The code is read from Hawk on every call rather than cached, so the first load, a
        // refresh and an event each use whatever value was stored last.
        requestDate(1, Hawk.get("news_code"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestDate(1, Hawk.get("news_code"));
            }
        });
    }

    /**
     * A flag of 1 wraps the request in a progress message that both callbacks dismiss; any other
     * value skips it and leaves only the refresh header. Every caller here passes 1.
     */
    public void requestDate(final int flag, String code) {
        // When offline, shows a toast and closes the refresh header at once so a pull never leaves
        // the spinner running; no request is sent.
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            refreshLayout.finishRefresh();
            return;
        }
        if (flag == 1) {

            showProgress("查询中...");
        }
        Log.e("zjy", "请求: ====" + code);
        // GET to ConstantUtils.NEWS with apikey and tag as query parameters; the JSON body is
        // parsed into a NewListBean before onResponse.
        OkHttpUtils.get()
                .url(ConstantUtils.NEWS)
                .addParams("apikey", "YOUR_API_KEY")
                .addParams("tag", code)
                .build()
                .execute(new GenericsCallback<NewListBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToastC("网络异常，请稍后重试");
                        if (flag == 1) {

                            dismisProgress();
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(NewListBean response, int id) {
                        if (flag == 1) {

                            dismisProgress();
                        }
                        refreshLayout.finishRefresh();
                        // Only a retcode of "0000" replaces the list; any other code, or a null
                        // one (equals returns false), keeps the previous items with no message.
                        if ("0000".equals(response.getRetcode())) {
                            setAdapter(response);
                        }
                    }
                });
    }

    /**
     * Each successful response builds a new adapter and layout manager instead of updating the old
     * ones; span count 1 lays the grid out as a single column.
     */
    public void setAdapter(NewListBean response) {
        homeAdapter = new HomeAdapter(R.layout.fg_greens_item, response.getData());
        homeAdapter.openLoadAnimation();
        mDateRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 1));
        mDateRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mDateRecyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mDateRecyclerview.setAdapter(homeAdapter);
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's own data, so this is the same DataBean that
                // convert bound to the tapped row; isShow 1 makes AgentWebActivity show its report
                // button.
                startActivity(new Intent(getActivity(), AgentWebActivity.class)
                        .putExtra("url", homeAdapter.getData().get(position).getUrl())
                        .putExtra("title", homeAdapter.getData().get(position).getTitle())
                        .putExtra("isShow", 1));
            }
        });
    }

    /**
     * Binds each NewListBean.DataBean to one fg_greens_item row.
     */
    private class HomeAdapter extends BaseQuickAdapter<NewListBean.DataBean, HomeAdapter.MyHoudle> {

        public HomeAdapter(int layoutResId, List<NewListBean.DataBean> data) {
            super(layoutResId, data);
        }


        @Override
        public void convert(MyHoudle helper, NewListBean.DataBean item) {
            // Registers the row's layout view as a child click target; without it the listener set
            // in setAdapter never fires.
            helper.addOnClickListener(R.id.layout);
            helper.setText(R.id.desc, item.getTitle());
            // publish_time is concatenated onto "" so that DateUtils.timedate receives it as a
            // String.
            helper.setText(R.id.time, DateUtils.timedate("" + item.getPublish_time()));
            helper.setText(R.id.come, "来源：" + item.getMedia_name());
            // setGone(id, visible) shows the view when true and makes it GONE when false, so rows
            // without a middle image collapse the icon space.
            if (item.getMiddle_image() == null) {
                helper.setGone(R.id.icon, false);
            } else {
                helper.setGone(R.id.icon, true);
                // cpic is shown while the image loads and stays if loading fails; the icon view is
                // looked up on this row's convertView.
                Picasso.with(mContext).load(item.getMiddle_image().getUrl()).placeholder(R.drawable.cpic).error(R.drawable.cpic).into((ImageView) helper.convertView.findViewById(R.id.icon));
            }

        }

        class MyHoudle extends BaseViewHolder {

            public MyHoudle(View view) {
                super(view);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops a second onStart, such as returning from AgentWebActivity, from
        // registering twice, which EventBus rejects with an exception; registration then lasts
        // until onDestroy.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so requestDate can touch views directly. Only events whose
     * fragment flag is 1111 reload, using whatever code Hawk holds at delivery time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getFragmentFlag() == 1111) {
            String news_code = Hawk.get("news_code");
            Log.e("zjy", "Event: =====接受" + news_code);
            requestDate(1, news_code);
        }
    }
}
