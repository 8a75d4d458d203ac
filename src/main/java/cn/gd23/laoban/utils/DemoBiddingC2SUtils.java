/*
 * Gives ad objects that implement the SDK's IBidding a one-call bidding report.
 */
package cn.gd23.laoban.utils;

import com.qq.e.comm.pi.IBidding;

/**
 * 上报竞价结果：没有别的竞价方，广告按自己的价格胜出
 */
public class DemoBiddingC2SUtils {

    public static void reportBiddingWinLoss(IBidding ad) {
        ad.sendWinNotification(ad.getECPM());
    }
}
