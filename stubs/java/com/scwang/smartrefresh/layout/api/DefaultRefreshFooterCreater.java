// Stand-in for SmartRefreshLayout 1.x's default footer creator (not served by any registry).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
