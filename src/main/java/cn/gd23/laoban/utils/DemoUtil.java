/*
 * Static helpers that ad-loading code calls for load parameters and for whether to set a bid
 * price.
 */
package cn.gd23.laoban.utils;

import com.qq.e.comm.constants.LoadAdParams;

/**
 * 广告请求参数（广告只是占位，不带任何参数）
 */
public class DemoUtil {

    /**
     * Each call builds a fresh, empty LoadAdParams.
     */
    public static LoadAdParams getLoadAdParams(String value) {
        return new LoadAdParams();
    }

    /**
     * 不设置竞价价格
     */
    public static boolean isNeedSetBidECPM() {
        return false;
    }
}
