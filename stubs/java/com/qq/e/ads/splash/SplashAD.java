// Stand-in for the GDT ad SDK's SplashAD (not served by any registry; ads are not rebuilt): shows nothing; a fetch
// posts onADLoaded to the main looper and, when it is to show, onADPresent and onADDismissed after it; with noFill
// set (by a test) it posts onNoAD instead.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD implements IBidding {
    public static boolean noFill;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String extraInfo) {
        this(context, posId, listener, fetchDelay);
    }

    public void setDeveloperLogo(int logo) {
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void setRewardListener(ADRewardListener listener) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void setBidECPM(int price) {
    }

    public void fetchAdOnly() {
        fetch(false);
    }

    public void fetchFullScreenAdOnly() {
        fetch(false);
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetch(true);
    }

    public void fetchFullScreenAndShowIn(ViewGroup container) {
        fetch(true);
    }

    private void fetch(final boolean show) {
        // The real SDK also reports onADExposure and countdown ticks through onADTick while a
        // splash shows; this stub calls neither and goes straight from onADPresent to
        // onADDismissed.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) {
                listener.onNoAD(new AdError());
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            if (show) {
                listener.onADPresent();
                listener.onADDismissed();
            }
        });
    }

    public String getECPMLevel() {
        return "";
    }

    @Override
    public int getECPM() {
        return 0;
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    @Override
    public void sendWinNotification(int price) {
    }
}
