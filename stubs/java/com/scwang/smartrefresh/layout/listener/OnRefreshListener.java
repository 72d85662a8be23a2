// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): called when a pull-down is released.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
