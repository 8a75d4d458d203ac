// Stand-in for the GDT ad SDK's AdError (not served by any registry; ads are not rebuilt): never produced.
package com.qq.e.comm.util;

public class AdError {
}
