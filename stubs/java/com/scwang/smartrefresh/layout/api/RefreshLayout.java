// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served by any registry): the 2.x interface plus the
// 1.x spelling finishLoadmore.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
    RefreshLayout finishLoadmore(int delayed);
}
