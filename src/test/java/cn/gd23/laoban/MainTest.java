package cn.gd23.laoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.gd23.laoban.activity.AddZhangDanActivity;
import cn.gd23.laoban.activity.LoginPassowrdActivity;
import cn.gd23.laoban.activity.SettingActivity;
import cn.gd23.laoban.utils.SpCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppCase {

    /** Job 6: version check without update, the three tabs, logout from settings closes it, double Back exits. */
    @Test
    public void mainTabsVersionLogoutAndBack() throws Exception {
        signIn();
        MyAppLication.getInstance().isgg = true;
        MainActivity main = open(MainActivity.class);
        waitFor(() -> !MyAppLication.getInstance().isgg);
        assertNull(ShadowDialog.getLatestDialog());

        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab_shouyi");
        assertTrue(home.isVisible());
        click(main, R.id.tab_menu);
        assertEquals(AddZhangDanActivity.class.getName(), AccountTest.next(main).getComponent().getClassName());
        click(main, R.id.tab_my);
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("tab_my");
        assertTrue(me.isVisible());
        assertTrue(home.isHidden());
        click(main, R.id.tab_shouyi);
        assertTrue(home.isVisible());
        assertTrue(me.isHidden());

        click(main, R.id.tab_my);
        me.getView().findViewById(R.id.settingll).performClick();
        SettingActivity setting = open(AccountTest.next(main));
        click(setting, R.id.setting_logout);
        assertEquals(LoginPassowrdActivity.class.getName(), AccountTest.next(setting).getComponent().getClassName());
        assertTrue(main.isFinishing());

        MainActivity again = open(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(again.isFinishing());
    }

    /** Rule: an unknown token answered 401 on the home tab sends the user to password login. */
    @Test
    public void unknownTokenOpensLogin() {
        SpCache.putString("token", "unknown");
        MainActivity main = open(MainActivity.class);
        assertEquals(LoginPassowrdActivity.class.getName(), AccountTest.next(main).getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("需要登录"));
    }
}
