// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served by any registry): the served 2.x classics
// header, its setter returning the 1.x type.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {
    public ClassicsHeader(Context context) {
        super(context);
    }

    @Override
    public ClassicsHeader setTextSizeTitle(float size) {
        super.setTextSizeTitle(size);
        return this;
    }
}
