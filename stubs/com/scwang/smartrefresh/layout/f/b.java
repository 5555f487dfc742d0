// Stand-in for SmartRefreshLayout's (obfuscated) load-more listener, which no registry serves.
// Called when the user pulls the content up far enough at its end and lets go.
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface b {
    void a(RefreshLayout refreshLayout);
}
