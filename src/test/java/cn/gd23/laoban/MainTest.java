/*
 * Checks MainActivity under Robolectric: the version check, the three tabs, logout through
 * settings and the double-Back exit; the tab shown after recreation; a single installer for a
 * verified download; and the redirect to login when the home tab's request is answered 401.
 * Started screens are read through AccountTest.next, and outcomes that depend on a network answer
 * are waited for.
 */
package cn.gd23.laoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.gd23.laoban.activity.AddZhangDanActivity;
import cn.gd23.laoban.activity.LoginPassowrdActivity;
import cn.gd23.laoban.activity.SettingActivity;
import cn.gd23.laoban.utils.SpCache;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppCase {

    /** Main screen: version check without update, the three tabs, logout from settings closes it, double Back exits. */
    @Test
    public void mainTabsVersionLogoutAndBack() throws Exception {
        signIn();
        MyAppLication.getInstance().isgg = true;
        MainActivity main = open(MainActivity.class);
        // isgg is set before the screen opens, and the test waits until the screen clears it; only
        // then does it check that no dialog, such as an update offer, was shown.
        waitFor(() -> !MyAppLication.getInstance().isgg);
        assertNull(ShadowDialog.getLatestDialog());

        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab_shouyi");
        assertTrue(home.isVisible());
        click(main, R.id.tab_menu);
        // The middle tab switches no fragment; it starts the add-entry screen instead.
        assertEquals(AddZhangDanActivity.class.getName(), AccountTest.next(main).getComponent().getClassName());
        click(main, R.id.tab_my);
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("tab_my");
        assertTrue(me.isVisible());
        // Tabs are shown and hidden rather than replaced, so both fragments stay in the manager
        // under their tags.
        assertTrue(home.isHidden());
        click(main, R.id.tab_shouyi);
        assertTrue(home.isVisible());
        assertTrue(me.isHidden());

        click(main, R.id.tab_my);
        me.getView().findViewById(R.id.settingll).performClick();
        SettingActivity setting = open(AccountTest.next(main));
        click(setting, R.id.setting_logout);
        assertEquals(LoginPassowrdActivity.class.getName(), AccountTest.next(setting).getComponent().getClassName());
        // Logging out in settings opens login and also finishes the main screen beneath it.
        assertTrue(main.isFinishing());

        MainActivity again = open(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first Back only shows a toast and leaves the screen open; a second Back straight
        // after finishes it.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(again.isFinishing());
    }

    /** Recreated on the me tab it shows home alone; a verified download found on return opens one installer. */
    @Test
    public void recreatedShowsOneTabAndDownloadInstallsOnce() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.tab_my);
        // Recreated while the me tab was selected, the screen must show home and hide the me
        // fragment, and not show both.
        controller.recreate();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_shouyi").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_my").isHidden());

        File apk = new File(main.getExternalFilesDir(null), "2.apk");
        // The archive and the installed package report the same signature, so the file in 2.apk
        // passes the signature comparison.
        Signature[] own = {new Signature("0a0b")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        archive.signatures = own;
        shadowOf(main.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures = own;
        // mFile points the screen at the downloaded file, and the pause/resume that follows is the
        // return during which the screen checks it.
        main.mFile = apk;
        controller.pause().resume();
        int installers = 0;
        // Drains every started intent and counts the ACTION_VIEW ones, so a second installer for
        // the same file would make the count 2.
        for (Intent next; (next = started(main)) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) installers++;
        }
        assertEquals(1, installers);
    }

    /** Rule: an unknown token answered 401 on the home tab sends the user to password login. */
    @Test
    public void unknownTokenOpensLogin() {
        // The server does not know "unknown", so the home tab's request is answered 401, and the
        // screen toasts and starts password login.
        SpCache.putString("token", "unknown");
        MainActivity main = open(MainActivity.class);
        assertEquals(LoginPassowrdActivity.class.getName(), AccountTest.next(main).getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("需要登录"));
    }
}
