// Stand-in for the GDT ad SDK's DownloadConfirmListener (not served by any registry; ads are not rebuilt): the
// stand-in ads download nothing, so it is never called.
package com.qq.e.comm.compliance;

public interface DownloadConfirmListener {
}
