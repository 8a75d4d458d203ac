/*
 * Drives SpLaunch under Robolectric and reads the screen it starts before finishing. The first
 * test goes through the consent dialog: its agreement link, then accepting, which stores a
 * preference and opens password login. The second presets that preference and uses launch() to
 * check the screen that follows in three cases: a signed-in token, an unknown token with ads on,
 * and an ad that fails to fill. SplashAD.noFill is static, so it is reset even when an assertion
 * fails.
 */
package cn.gd23.laoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.gd23.laoban.activity.LoginPassowrdActivity;
import cn.gd23.laoban.activity.NewWebActivity;
import cn.gd23.laoban.activity.SpLaunch;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.SpCache;

import com.qq.e.ads.splash.SplashAD;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppCase {

    /** The first launch asks for consent; its links open the pages, accepting stores it and opens login. */
    @Test
    public void firstLaunchAsksConsentThenOpensLogin() {
        SpLaunch launch = open(SpLaunch.class);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.yonghuxieyi).performClick();
        Intent page = started(launch);
        assertEquals(NewWebActivity.class.getName(), page.getComponent().getClassName());
        // The agreement link starts the web screen with API_URL.AppPrivacy as its "url" extra; the
        // same dialog instance is then used to accept.
        assertEquals(API_URL.AppPrivacy, page.getStringExtra("url"));

        privacy.findViewById(R.id.okbt).performClick();
        assertEquals("11", SpCache.getString("Privacyvison", ""));
        assertEquals(LoginPassowrdActivity.class.getName(), started(launch).getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    /** Later launches: after the fade-in a valid token opens the main screen; with ads on, a bad token leads to login after the ad or its failure. */
    @Test
    public void laterLaunchChecksTokenAfterFadeIn() throws Exception {
        signIn();
        // Storing "11" under "Privacyvison", the value accepting wrote in the first test, means
        // this launch shows no consent dialog and goes on to the fade-in.
        SpCache.putString("Privacyvison", "11");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());

        SpCache.putString("token", "unknown");
        MyAppLication.getInstance().isgg = true;
        assertEquals(LoginPassowrdActivity.class.getName(), launch().getComponent().getClassName());
        SplashAD.noFill = true;
        try {
            assertEquals(LoginPassowrdActivity.class.getName(), launch().getComponent().getClassName());
        } finally {
            SplashAD.noFill = false;
        }
    }

    private Intent launch() {
        SpLaunch launch = open(SpLaunch.class);
        // Two seconds of main-looper time let the fade-in finish. waitFor then allows for further
        // work until SpLaunch finishes, and started() returns the screen it opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(launch::isFinishing);
        return started(launch);
    }
}
