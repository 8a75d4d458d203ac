// Stand-in for the GDT ad SDK's LoadAdParams (not served by any registry; ads are not rebuilt): carries nothing.
package com.qq.e.comm.constants;

public class LoadAdParams {
}
