/*
 * Sets up the process-wide application object and exposes it through a static instance. A static
 * block registers the default SmartRefreshLayout header and footer builders when the class loads,
 * before any layout asks for them. onCreate initialises SpCache and OkGo, pre-initialises Umeng,
 * then stores the instance. The full Umeng, GDT ad and Bugly setup runs only when SpCache holds a
 * non-empty "Privacyvison" value.
 */
package cn.gd23.laoban;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.qq.e.comm.managers.GDTAdSdk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

public class MyAppLication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before that runs.
     */
    private static MyAppLication mInstance;
    public boolean isgg;

    //全局设置下拉刷新
    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> {
            layout.setPrimaryColorsId(R.color.white, R.color.app_lan);
            return new ClassicsHeader(context).setTextSizeTitle(15);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> {
            //指定为经典Footer
            return new ClassicsFooter(context).setDrawableSize(15).setTextSizeTitle(15);
        });
    }

    public static MyAppLication getInstance() {
        return mInstance;
    }

    @Override
    public void onLowMemory() {
        Toast.makeText(this, "内存不足！", Toast.LENGTH_LONG).show();
        super.onLowMemory();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SpCache.init(this);
        OkGo.getInstance().init(this);

        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "Umeng");

        mInstance = this;
        // With the empty default, a launch with no stored "Privacyvison" skips the three SDK
        // initialisations.
        if (!TextUtils.isEmpty(SpCache.getString("Privacyvison", ""))) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
            //初始化广点通广告
            GDTAdSdk.init(this, "YOUR_GDT_APP_ID");
            //初始化腾讯Bugly崩溃上报
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        }
    }
}
