// Stand-in for SmartRefreshLayout's RefreshLayout interface, which no registry serves.
// The view that refresh and load-more listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
