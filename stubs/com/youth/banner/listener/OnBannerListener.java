// Stand-in for youth Banner's OnBannerListener, which no registry serves.
// OnBannerClick(position): the shown image was tapped; b(position): the shown image changed.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);

    void b(int position);
}
