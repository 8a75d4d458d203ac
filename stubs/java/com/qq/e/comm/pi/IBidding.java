// Stand-in for the GDT ad SDK's bidding interface (not served by any registry; ads are not rebuilt).
package com.qq.e.comm.pi;

public interface IBidding {
    int getECPM();

    void sendWinNotification(int price);
}
