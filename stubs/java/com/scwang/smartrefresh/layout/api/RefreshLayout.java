// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the refresh-layout calls the app makes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setRefreshHeader(View header);

    void setHeaderHeight(float heightDp);

    void setEnableAutoLoadmore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void finishRefresh();
}
