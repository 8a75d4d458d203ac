/*
 * Tests SettingActivity against StubServer. settings() signs in and waits out the loading dialog.
 * Small helpers open a row's dialog and fill and press its views; pickHead returns a picked image
 * as the picker's result; offline() sends plain http through a proxy that refuses. Tests compare
 * the screen and toasts with the user record read back from getUserInfo.do. Logging out, changing
 * the password and deleting the account must each clear the token and open login.
 */
package cn.gd23.laoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.gd23.laoban.activity.LoginPassowrdActivity;
import cn.gd23.laoban.activity.SettingActivity;
import cn.gd23.laoban.server.StubServer;
import cn.gd23.laoban.utils.MD5Util;
import cn.gd23.laoban.utils.SpCache;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppCase {

    private static SettingActivity settings() throws Exception {
        signIn();
        SettingActivity a = open(SettingActivity.class);
        // The loading dialog appears on open, so getLatestDialog is non-null here; the wait ends
        // once it is dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog of getUserInfo
        return a;
    }

    private static Dialog dialog(Activity a, int row) {
        click(a, row);
        // Clicking the row shows its dialog, which is then the latest dialog Robolectric has
        // recorded.
        return ShadowDialog.getLatestDialog();
    }

    private static void fill(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    private static void press(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private static void pickHead(SettingActivity a) throws Exception {
        // The picker ignores an open within 800 ms of the last one, on a test clock that restarts with each test.
        java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Zeroing the static lastClickTime makes the next open count as the first, whatever the
        // test clock reads.
        last.setLong(null, 0);
        click(a, R.id.headerllv);
        // The request intent is kept so receiveResult below can pair the result with it.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File shot = new File(a.getCacheDir(), "head.jpg");
        // Three bytes give the upload a real file to read; both the path and the compress path
        // point to it.
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(shot.getPath());
        media.setCompressPath(shot.getPath());
        // putIntentResult packs the media list as the picker's own result would carry it, and it
        // is delivered to the screen with RESULT_OK.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** Network down: plain http goes through a proxy on port 9, which refuses. */
    private static void offline(boolean down) {
        // Pooled connections are evicted so the next request opens a new one, which reads the
        // proxy properties; a reused connection would go around the proxy.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        // An empty nonProxyHosts means no host goes around the proxy. Clearing all three
        // properties restores direct connections.
        for (String[] p : new String[][]{{"http.proxyHost", "127.0.0.1"}, {"http.proxyPort", "9"}, {"http.nonProxyHosts", ""}}) {
            if (down) System.setProperty(p[0], p[1]);
            else System.clearProperty(p[0]);
        }
    }

    private static JSONObject user() throws Exception {
        return api("/users/getUserInfo.do").getJSONObject("data");
    }

    private static void assertSignedOut(SettingActivity a) {
        assertEquals("", SpCache.getToken());
        assertEquals(LoginPassowrdActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** Settings: the user shown masked; nickname, avatar and mobile changed on the server; log out. */
    @Test
    public void settingsChangeProfileThenLogOut() throws Exception {
        SettingActivity a = settings();
        // The mobile is shown as its first three and last four digits with *** between them, and
        // the nickname shown is 用户 followed by the last four digits.
        assertEquals("138***1111", text(a, R.id.mobile));
        assertEquals("用户1111", text(a, R.id.nicnamev));

        Dialog name = dialog(a, R.id.nicnamell);
        fill(name, R.id.dialog_common_message, "老王");
        press(name, R.id.dialog_common_ensure);
        waitFor(() -> text(a, R.id.nicnamev).equals("老王"));
        assertEquals("老王", user().getString("nickname"));

        pickHead(a);
        // Waits until the stored avatar URL contains /upload/. It then checks that the server
        // holds the same URL and still has the nickname set above.
        waitFor(() -> SpCache.getString("headimgurl", "").contains("/upload/"));
        assertEquals(SpCache.getString("headimgurl", ""), user().getString("headimgurl"));
        assertEquals("老王", user().getString("nickname"));

        Dialog mobile = dialog(a, R.id.mobilell);
        // The dialog takes the current number, then the new one; the code sent to the new number
        // goes in after regetmsg.
        fill(mobile, R.id.dialog_common_yuanlai, MOBILE);
        fill(mobile, R.id.dialog_common_message, "13900002222");
        press(mobile, R.id.regetmsg);
        waitForToast("验证码已发送");
        fill(mobile, R.id.dialog_common_paswd, StubServer.lastSmsCode("13900002222"));
        press(mobile, R.id.dialog_common_ensure);
        waitForToast("手机号已修改");
        assertEquals("13900002222", text(a, R.id.mobile));
        // A successful change updates the mobile on screen and on the server and closes the
        // dialog.
        assertFalse(mobile.isShowing());
        assertEquals("13900002222", user().getString("mobile"));

        click(a, R.id.setting_logout);
        assertSignedOut(a);
    }

    /** The settings dialogs' field checks, and the server refusing a wrong code; the right one changes the password. */
    @Test
    public void settingsDialogsCheckFields() throws Exception {
        SettingActivity a = settings();
        Dialog mobile = dialog(a, R.id.mobilell);
        press(mobile, R.id.regetmsg);
        // The checks run in order: the current number empty, then too short (10 digits), then the
        // new number too short. Each one stops the code from being sent.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        fill(mobile, R.id.dialog_common_yuanlai, "1380000111");
        press(mobile, R.id.regetmsg);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        fill(mobile, R.id.dialog_common_yuanlai, MOBILE);
        fill(mobile, R.id.dialog_common_message, "1390000222");
        press(mobile, R.id.regetmsg);
        assertEquals("请输入11位新手机号", ShadowToast.getTextOfLatestToast());
        mobile.dismiss();

        Dialog pw = dialog(a, R.id.xiugaimimall);
        assertEquals("138***1111", ((TextView) pw.findViewById(R.id.shoujihaoe)).getText().toString());
        // refused[i] is the toast after i fields are filled: no code, no new password, no repeat,
        // and then the repeat "other" not matching "newpw1". Field i is filled after press i, for
        // the first three.
        String[] refused = {"输入验证码", "输入密码", "输入重复密码", "两次密码输入不一致"};
        int[] fields = {R.id.yzme, R.id.new_passwd, R.id.re_newpasswd};
        String[] values = {"1", "newpw1", "other"};
        for (int i = 0; i < refused.length; i++) {
            press(pw, R.id.dialog_common_ensure);
            assertEquals(refused[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) fill(pw, fields[i], values[i]);
        }
        fill(pw, R.id.re_newpasswd, "newpw1");
        // A code is sent to the stored mobile, while the field still holds "1", so the server
        // refuses the code.
        press(pw, R.id.sendmsgv);
        waitForToast("验证码已发送");
        press(pw, R.id.dialog_common_ensure);
        waitForToast("验证码错误");
        assertFalse(a.isFinishing());

        fill(pw, R.id.yzme, StubServer.lastSmsCode(MOBILE));
        press(pw, R.id.dialog_common_ensure);
        waitForToast("密码已修改");
        assertSignedOut(a);
        // The new password now logs in, sent MD5-hashed as login.do expects.
        assertEquals(200, api("/users/login.do", "mobile", MOBILE, "password", MD5Util.md5("newpw1")).getInt("code"));
    }

    /** With no mobile stored the screen and the password dialog open and show none. */
    @Test
    public void noStoredMobileShowsNone() throws Exception {
        signIn();
        // The mobile is cleared after sign-in, so both the screen and the password dialog have
        // only an empty stored value to show.
        SpCache.putString("mobile", "");
        SettingActivity a = open(SettingActivity.class);
        assertEquals("", text(a, R.id.mobile));
        Dialog pw = dialog(a, R.id.xiugaimimall);
        assertEquals("", ((TextView) pw.findViewById(R.id.shoujihaoe)).getText().toString());
    }

    /** Offline, the loading shown while the user is fetched and while the avatar uploads goes away. */
    @Test
    public void loadingEndsWhenOffline() throws Exception {
        signIn();
        // The proxy properties are JVM-wide, so finally clears them even when the test fails.
        offline(true);
        try {
            SettingActivity a = open(SettingActivity.class);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            pickHead(a);
            // The avatar upload shows the loading dialog again, and the refused connection must
            // dismiss it.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            offline(false);
        }
    }

    /** Delete account: the password is asked first, a wrong one is refused by the server, the right one deletes. */
    @Test
    public void deleteAccountNeedsRightPassword() throws Exception {
        SettingActivity a = settings();
        Dialog psw = dialog(a, R.id.zhuxiaoll);
        press(psw, R.id.dialog_common_ensure);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(psw.isShowing());
        fill(psw, R.id.pswv, "wrong");
        press(psw, R.id.dialog_common_ensure);
        // A wrong password still reaches the confirmation dialog (now the latest); only after
        // confirming does the server answer 密码错误.
        press(ShadowDialog.getLatestDialog(), R.id.dialog_common_ensure);
        waitForToast("密码错误");
        assertFalse(a.isFinishing());

        psw = dialog(a, R.id.zhuxiaoll);
        fill(psw, R.id.pswv, PASSWORD);
        press(psw, R.id.dialog_common_ensure);
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(AppCase.texts(sure.getWindow().getDecorView()).contains("确定要注销账号吗"));
        press(sure, R.id.dialog_common_ensure);
        waitForToast("账号已注销");
        assertSignedOut(a);
        // After deletion, a login with the same number and password is answered that the number is
        // not registered.
        assertEquals("该手机号未注册", api("/users/login.do", "mobile", MOBILE, "password", MD5Util.md5(PASSWORD)).getString("message"));
    }
}
