package cn.gd23.laoban;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import cn.gd23.laoban.activity.SpLaunch;
import cn.gd23.laoban.server.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the phone would (run it with `mvn test -Dtest=LaunchApp`): the server stand-in, then SpLaunch,
 * following the screens it opens and printing each screen's class and the texts on it.
 */
public class LaunchApp extends AppCase {

    @Test
    public void launch() throws Exception {
        System.out.println("Server stand-in on " + System.getProperty("HostIp1"));
        Activity screen = show(Robolectric.buildActivity(SpLaunch.class).setup().get());
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("== dialog\n" + texts(privacy.getWindow().getDecorView()));
            System.out.println("-> 同意");
            privacy.findViewById(R.id.okbt).performClick();
        }
        screen = follow(screen);

        api("/users/sendSMS.do", "mobile", MOBILE, "type", "2");
        api("/users/register.do", "mobile", MOBILE, "password", cn.gd23.laoban.utils.MD5Util.md5(PASSWORD),
                "smsCode", StubServer.lastSmsCode(MOBILE));
        System.out.println("-> 登录 " + MOBILE + " / " + PASSWORD);
        type(screen, R.id.phone, MOBILE);
        type(screen, R.id.password, PASSWORD);
        ((CheckBox) screen.findViewById(R.id.ischeck)).setChecked(true);
        click(screen, R.id.loginbt);
        Activity login = screen;
        waitFor(login::isFinishing);
        follow(login);
    }

    /** Opens the screen that the given one started last, and prints it. */
    private static Activity follow(Activity from) {
        Intent next = started(from);
        if (next == null) return from;
        return show(open(next));
    }

    private static Activity show(Activity screen) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("== " + screen.getClass().getName() + "\n" + texts(screen.getWindow().getDecorView()));
        return screen;
    }
}
