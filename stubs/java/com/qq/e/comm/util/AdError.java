// Stand-in for the GDT ad SDK's AdError (not served by any registry; ads are not rebuilt): produced only by SplashAD's noFill.
package com.qq.e.comm.util;

public class AdError {
}
