// Stand-in for the GDT ad SDK's SplashADZoomOutListener (not served by any registry; ads are not rebuilt).
package com.qq.e.ads.splash;

public interface SplashADZoomOutListener extends SplashADListener {
    void onZoomOut();

    boolean isSupportZoomOut();
}
