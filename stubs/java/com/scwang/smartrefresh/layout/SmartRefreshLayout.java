// Stand-in for SmartRefreshLayout 1.x (not served by any registry): the served 2.x layout under the 1.x name,
// with the 1.x static creators and listener wired to their 2.x counterparts.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        // The creator receives the 2.x layout and casts it to the 1.x interface, so the cast
        // succeeds only when the layout is an instance of this class; any other 2.x
        // SmartRefreshLayout throws ClassCastException here.
        setDefaultRefreshHeaderCreator((context, layout) -> creater.createRefreshHeader(context, (RefreshLayout) layout));
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        setDefaultRefreshFooterCreator((context, layout) -> creater.createRefreshFooter(context, (RefreshLayout) layout));
    }

    public void setOnRefreshLoadmoreListener(final OnRefreshLoadmoreListener listener) {
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }

            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onLoadmore(SmartRefreshLayout.this);
            }
        });
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        finishLoadMore(delayed);
        return this;
    }
}
