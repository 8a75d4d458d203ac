// Stand-in for the GDT ad SDK's NegativeFeedbackListener (not served by any registry; ads are not rebuilt): never called.
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
