/*
 * Runs the app's launch screen and decides where it goes next. On first run, with no stored
 * privacy flag, a privacy dialog is shown; agreeing stores the flag, starts the ad, crash and
 * analytics SDKs and opens the password login screen. Otherwise a 1.2 s fade-in plays, and when it
 * ends the stored token is posted to the user-info endpoint and the HTTP code is kept in
 * logincode. If the app's isgg flag is set, a GDT splash ad is fetched into the container, and its
 * dismissal or no-fill sends the user on; without it the user is sent on at once. Code 200 opens
 * MainActivity; any other code or a request error opens the login screen.
 */
package cn.gd23.laoban.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.gd23.laoban.MainActivity;
import cn.gd23.laoban.MyAppLication;
import cn.gd23.laoban.R;
import cn.gd23.laoban.diog.FirstPrivacyDialog;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.DemoBiddingC2SUtils;
import cn.gd23.laoban.utils.DemoUtil;
import cn.gd23.laoban.utils.DownloadConfirmHelper;
import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class SpLaunch extends BaseActivity implements SplashADZoomOutListener, ADRewardListener {
    RelativeLayout mActivitySvg;
    private SplashAD splashAD;
    private ViewGroup container;
    /**
     * Both mode flags stay false in this class, so fetchSplashAD takes the fetchAndShowIn branch
     * and setSystemUi hides the bars.
     */
    private boolean isFullScreen = false;
    private boolean loadAdOnly = false;
    private boolean mLoadSuccess = false;
    /**
     * Stays null here, so getSplashAd passes a fetch delay of 0 to SplashAD.
     */
    private Integer fetchDelay;
    private boolean isNotchAdaptation = true;
    private long fetchSplashADTime = 0;
    /**
     * HTTP status of the user-info call. onSuccess sets it before any ad is fetched, so
     * onADDismissed can route on it: 200 leads to MainActivity, anything else to login.
     */
    int logincode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_launch);
        mActivitySvg=findViewById(R.id.activity_svg);
        container = findViewById(R.id.splash_container);
        // Fades the logo from 30% to full opacity over 1200 ms. The token check only starts when
        // this ends, so the screen shows for at least that long.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the fade-in ends, check the stored token against the server
                OkGo.<String>post(API_URL.getUserInfo)
                        .tag(this)
                        .cacheKey("getUserInfo")
                        .cacheMode(CacheMode.NO_CACHE)
                        .headers("token",SpCache.getToken())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.e("get", response.body());
                                logincode= response.code();
                                // With ads on, routing waits for the ad's onADDismissed or onNoAD
                                // callback instead of happening here.
                                if (MyAppLication.getInstance().isgg) {
                                    fetchSplashAD(SpLaunch.this, container, "YOUR_GDT_SPLASH_POS_ID", SpLaunch.this);
                                }else {
                                    if (logincode == 200) {
                                        Intent intent = new Intent(SpLaunch.this, MainActivity.class);
                                        startActivity(intent);
                                        // finish() takes the splash off the back stack, so Back
                                        // from the next screen does not return here.
                                        finish();
                                    } else {
                                        Intent intent = new Intent(SpLaunch.this, LoginPassowrdActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                if (response!=null){
                                    Log.e("get onError", ""+response.body());
                                }
                                // A failed request, for any reason, is treated as not logged in.
                                Intent intent = new Intent(SpLaunch.this, LoginPassowrdActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        });
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // An empty value means the dialog was never agreed to; agreeing stores "11".
        String privacy= SpCache.getString("Privacyvison","");
        if (TextUtils.isEmpty(privacy)){
            // The fade-in is not started on this path, so no token check runs. After agreeing, the
            // user goes straight to login.
            Checkxieyi();
        }else {
           mActivitySvg.startAnimation(animation);
        }


    }
    /**
     * Records the fetch time, builds the ad, and applies system-UI mode before fetching. The two
     * flags choose one of four fetch calls: load-only or load-and-show, each in normal or
     * full-screen form.
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String posId, SplashADListener adListener) {
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = getSplashAd(activity, posId, adListener, fetchDelay, "");
        setSystemUi();
        if (loadAdOnly) {
            if (isFullScreen) {
                splashAD.fetchFullScreenAdOnly();
            } else {
                splashAD.fetchAdOnly();
            }
        } else {
            if (isFullScreen) {
                splashAD.fetchFullScreenAndShowIn(adContainer);
            } else {
                splashAD.fetchAndShowIn(adContainer);
            }
        }
    }
    private void setSystemUi() {
        // Bars stay visible when only loading or when notch adaptation is off; otherwise the
        // screen goes immersive. With this class's defaults, that means hideSystemUI.
        if (loadAdOnly || !isNotchAdaptation) {
            showSystemUI();
        } else {
            hideSystemUI();
        }
    }
    private void hideSystemUI() {
        int state;
        // KitKat and later get sticky immersive mode; older releases fall back to low-profile
        // flags.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            state = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            state = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(state);
        // If the system changes visibility, for example when the user swipes the bars in, the
        // chosen mode is applied again.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            setSystemUi();
        });
        // On Android P and later, short-edges cutout mode lets the window draw into the notch
        // area.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }
    private void showSystemUI() {
        Window window = getWindow();
        // Setting only LAYOUT_STABLE clears the hide flags, so the bars reappear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            setSystemUi();

        });
    }
    protected SplashAD getSplashAd(Activity activity, String posId, SplashADListener adListener, Integer fetchDelay, String extraInfo) {
        SplashAD ad;
        // fetchSplashAD passes "", so the constructor without extraInfo is used. A null delay
        // becomes 0.
        if (!TextUtils.isEmpty(extraInfo)) {
            ad = new SplashAD(activity, posId, adListener, fetchDelay == null ? 0 : fetchDelay, extraInfo);
        } else {
            ad = new SplashAD(activity, posId, adListener, fetchDelay == null ? 0 : fetchDelay);
        }
        if (isFullScreen) {
            // Reads the logo from an intent extra, defaulting to 0, and only in full-screen mode.
            ad.setDeveloperLogo(getIntent().getIntExtra("developer_logo", 0));
        }

        ad.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setCustomData("APP's custom data").setUserId("APP's user id for server verify").build());

        ad.setLoadAdParams(DemoUtil.getLoadAdParams("splash"));
        // Sends reward callbacks to this activity's onReward.
        ad.setRewardListener(this);
        return ad;
    }

    private void Checkxieyi() {
        FirstPrivacyDialog firstPrivacyDialog = new FirstPrivacyDialog(this, new FirstPrivacyDialog.ResultOnclick() {
            @Override
            public void onclick(boolean agreed) {
                // Only agreement acts here; a false result does nothing in this callback.
                if (agreed){
                    // The flag is written before the SDKs start, so the next launch skips the
                    // dialog and goes through the fade-in. The SDKs start only after consent.
                    SpCache.putString("Privacyvison","11");
                    GDTAdSdk.init(MyAppLication.getInstance(), "YOUR_GDT_APP_ID");
                    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                    UMConfigure.init(SpLaunch.this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
                    Intent intent = new Intent(SpLaunch.this, LoginPassowrdActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onclickurl(String url) {
                // A link in the dialog opens in the web activity. The splash is not finished, so
                // Back returns to it.
                Intent intent = new Intent(SpLaunch.this, NewWebActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });
        firstPrivacyDialog.show();
    }

    private void reportBiddingResult(SplashAD splashAD) {
        // Reports the win/loss result first. A fixed bid eCPM of 300 is then set only when
        // DemoUtil asks for it.
        DemoBiddingC2SUtils.reportBiddingWinLoss(splashAD);
        if (DemoUtil.isNeedSetBidECPM()) {
            splashAD.setBidECPM(300);
        }
    }
    /**
     * Shared exit for a dismissed ad and for no ad. It routes on the logincode that onSuccess
     * stored.
     */
    @Override
    public void onADDismissed() {
        if (logincode == 200) {
            startActivity(new Intent(SpLaunch.this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(SpLaunch.this, LoginPassowrdActivity.class));
            finish();
        }
    }

    @Override
    public void onZoomOut() {

    }

    @Override
    public void onADPresent() {
    }

    @Override
    public boolean isSupportZoomOut() {
        // Returning false declines the SDK's zoom-out mode after the splash.
        return false;
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADTick(long l) {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        mLoadSuccess = true;
        // Logs expiry, eCPM level and value, and two entries from the ad's extra-info map.
        Log.i("AD_DEMO", "SplashADFetch expireTimestamp: " + expireTimestamp
                + ", eCPMLevel = " + splashAD.getECPMLevel()
                + ", ECPM: " + splashAD.getECPM()
                + ", testExtraInfo:" + splashAD.getExtraInfo().get("mp")
                + ", request_id:" + splashAD.getExtraInfo().get("request_id"));
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            splashAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
        if (loadAdOnly) {
            // Converts the time left before expiry from milliseconds to minutes, measured against
            // elapsedRealtime. For example, 600000 ms ahead gives 600000 / 1000 / 60 = 10.
            long delta = (expireTimestamp
                    - SystemClock.elapsedRealtime()) / 1000 / 60;
        }
        // The bidding result is reported once the ad has loaded.
        reportBiddingResult(splashAD);
    }

    @Override
    public void onReward(Map<String, Object> map) {

    }
    @Override
    public void onNoAD(AdError adError) {
        // No ad to show (no fill, timeout, network): go on as when it is dismissed.
        onADDismissed();
    }

}
