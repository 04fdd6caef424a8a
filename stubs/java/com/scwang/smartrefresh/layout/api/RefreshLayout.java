// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.0.x): the layout handed to the listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
