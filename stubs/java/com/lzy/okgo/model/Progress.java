// Stand-in for OkGo's Progress (not served by any registry): fraction done (0 to 1) and speed in bytes per second.
package com.lzy.okgo.model;

public class Progress {
    public final float fraction;
    public final long speed;

    public Progress(float fraction, long speed) {
        this.fraction = fraction;
        this.speed = speed;
    }
}
