// Stand-in for SmartRefreshLayout's RefreshLayout interface, which no registry serves.
// The view that refresh and load-more listeners receive; it can end either state.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh state. */
    void finishRefresh();

    /** Ends the load-more state. */
    void o();
}
