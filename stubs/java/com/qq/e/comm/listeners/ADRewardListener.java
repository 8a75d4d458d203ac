// Stand-in for the GDT ad SDK's ADRewardListener (not served by any registry; ads are not rebuilt): never called.
package com.qq.e.comm.listeners;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
