// Stand-in for SmartRefreshLayout's OnLoadMoreListener, which no registry serves.
// Called when the user pulls the content up far enough at its end and lets go.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
