/*
 * Runs a Runnable on a view's next animation frame through View.postOnAnimation.
 */
package cn.gd23.laoban.bigimge;

import android.view.View;

public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
