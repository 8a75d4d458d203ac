/*
 * Robolectric tests of the three account screens against StubServer: password login, SMS login and
 * registration. Each happy path checks which screen was started. It then calls the server directly
 * with the stored token, so a passing getUserInfo shows the app saved a token the server accepts.
 * The rule tests click through empty and malformed fields and through server refusals. They assert
 * the toast text, that no screen started, and that the current screen is not finishing.
 */
package cn.gd23.laoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cn.gd23.laoban.activity.LoginActivity;
import cn.gd23.laoban.activity.LoginPassowrdActivity;
import cn.gd23.laoban.activity.NewWebActivity;
import cn.gd23.laoban.activity.RegisterActivity;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.server.StubServer;
import cn.gd23.laoban.utils.MD5Util;
import cn.gd23.laoban.utils.SpCache;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppCase {

    /** Password login stores a working token and opens the main screen; its four links. */
    @Test
    public void passwordLoginOpensMainAndItsLinks() throws Exception {
        // Registers MOBILE and stores a session, which fills the login screen's phone field. The
        // token is then cleared, so the final getUserInfo only passes if the login itself stored a
        // new one.
        signIn();
        SpCache.putString("token", "");
        LoginPassowrdActivity login = open(LoginPassowrdActivity.class);
        // next takes each started intent in turn, so every assertion checks the screen started by
        // the click just before it.
        click(login, R.id.userxieyi);
        assertEquals(API_URL.AppPrivacy, next(login).getStringExtra("url"));
        click(login, R.id.yingsi);
        Intent privacy = next(login);
        assertEquals(NewWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(API_URL.AppPrivacyxiey, privacy.getStringExtra("url"));
        click(login, R.id.msglogin);
        assertEquals(LoginActivity.class.getName(), next(login).getComponent().getClassName());
        click(login, R.id.register);
        assertEquals(RegisterActivity.class.getName(), next(login).getComponent().getClassName());

        // The phone field already holds the stored number, so only the password is typed.
        assertEquals(MOBILE, text(login, R.id.phone));
        type(login, R.id.password, PASSWORD);
        // The agreement box must be ticked; unticked, the login is refused before any request, as
        // fieldChecksSendNothing shows.
        click(login, R.id.ischeck);
        click(login, R.id.loginbt);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(200, api("/users/getUserInfo.do").getInt("code"));
    }

    /** SMS login: the code is sent under a 60 s lock; logging in with it stores a working token and opens the main screen. */
    @Test
    public void smsLoginStoresUserAndOpensMain() throws Exception {
        signIn();
        SpCache.putString("token", "");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.regetmsg);
        // The button locks as soon as it is clicked, before the server confirms the send.
        assertFalse(login.findViewById(R.id.regetmsg).isEnabled());
        waitForToast("验证码已发送");
        // Moves the main looper's clock past the 60 s lock without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(login.findViewById(R.id.regetmsg).isEnabled());

        // Uses the code StubServer last issued for MOBILE, so the login sends a valid one.
        type(login, R.id.msgcode, StubServer.lastSmsCode(MOBILE));
        click(login, R.id.ischeck);
        click(login, R.id.loginbt);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        // The SMS login screen finishes itself after starting the main screen.
        assertTrue(login.isFinishing());
        assertEquals(200, api("/users/getUserInfo.do").getInt("code"));
    }

    /** Register: with ads on the banner shows; registering stores the user, whose password then logs in. */
    @Test
    public void registerStoresUserAndOpensMain() throws Exception {
        // Set before the screen opens, so the screen is created with ads on; the banner container
        // then holds exactly one child.
        MyAppLication.getInstance().isgg = true;
        RegisterActivity register = open(RegisterActivity.class);
        assertEquals(1, ((ViewGroup) register.findViewById(R.id.bannerContainer)).getChildCount());
        type(register, R.id.phone, MOBILE);
        click(register, R.id.regetmsg);
        assertFalse(register.findViewById(R.id.regetmsg).isEnabled());
        waitForToast("验证码已发送");
        type(register, R.id.password, PASSWORD);
        type(register, R.id.msgcode, StubServer.lastSmsCode(MOBILE));
        click(register, R.id.ischeck);
        click(register, R.id.registerbt);
        assertEquals(MainActivity.class.getName(), next(register).getComponent().getClassName());
        // Registration stored the number in SpCache under "mobile", the key signIn also writes.
        assertEquals(MOBILE, SpCache.getString("mobile", ""));
        assertEquals(200, api("/users/getUserInfo.do").getInt("code"));
        // A login with the MD5 hex of PASSWORD succeeds, so the server holds the password in that
        // form.
        assertEquals(200, api("/users/login.do", "mobile", MOBILE, "password", MD5Util.md5(PASSWORD)).getInt("code"));
    }

    /** Rule: on the three screens an empty or short mobile, an empty password or code and an unticked agreement stop the request. */
    @Test
    public void fieldChecksSendNothing() throws Exception {
        // There is no signIn here, so MOBILE is unregistered after the reset and no real code is
        // needed.
        LoginPassowrdActivity password = open(LoginPassowrdActivity.class);
        refused(password, R.id.loginbt, "请输入手机号");
        // Ten digits, one short of the eleven required.
        type(password, R.id.phone, "1380000111");
        refused(password, R.id.loginbt, "请输入11位手机号");
        type(password, R.id.phone, MOBILE);
        refused(password, R.id.loginbt, "请输入密码");
        type(password, R.id.password, PASSWORD);
        refused(password, R.id.loginbt, "请确认同意用户协议");

        LoginActivity sms = open(LoginActivity.class);
        refused(sms, R.id.regetmsg, "请输入手机号");
        refused(sms, R.id.loginbt, "请输入手机号");
        type(sms, R.id.phone, "1380000111");
        refused(sms, R.id.regetmsg, "请输入11位手机号");
        refused(sms, R.id.loginbt, "请输入11位手机号");
        type(sms, R.id.phone, MOBILE);
        refused(sms, R.id.loginbt, "请输入验证码");
        type(sms, R.id.msgcode, "123456");
        refused(sms, R.id.loginbt, "请确认同意用户协议");
        // Still enabled, because a refused code request never starts the 60 s lock.
        assertTrue(sms.findViewById(R.id.regetmsg).isEnabled());

        RegisterActivity register = open(RegisterActivity.class);
        refused(register, R.id.regetmsg, "请输入手机号");
        refused(register, R.id.registerbt, "请输入手机号");
        type(register, R.id.phone, "1380000111");
        refused(register, R.id.regetmsg, "请输入11位手机号");
        refused(register, R.id.registerbt, "请输入11位手机号");
        type(register, R.id.phone, MOBILE);
        refused(register, R.id.registerbt, "请输入密码");
        type(register, R.id.password, PASSWORD);
        refused(register, R.id.registerbt, "请输入验证码");
        type(register, R.id.msgcode, "123456");
        refused(register, R.id.registerbt, "请确认同意用户协议");
        assertTrue(register.findViewById(R.id.regetmsg).isEnabled());

        // No code was issued and no user exists, so neither the code requests nor the submits
        // reached the server.
        assertNull(StubServer.lastSmsCode(MOBILE));
        assertEquals("该手机号未注册", api("/users/login.do", "mobile", MOBILE, "password", "x").getString("message"));
        // Runs anything still queued, so a late toast would be counted too.
        shadowOf(Looper.getMainLooper()).idle();
        // Four refusals on the password screen, six on the SMS screen and seven on the register
        // screen make seventeen: one toast each and no others.
        assertEquals(17, ShadowToast.shownToastCount());
    }

    /** Rule: a refusal answered by the server (code 400) is toasted and the screen stays. */
    @Test
    public void serverRefusalsAreToasted() throws Exception {
        signIn();
        LoginPassowrdActivity password = open(LoginPassowrdActivity.class);
        // MOBILE is registered by signIn and fills the phone field, so only the password is wrong.
        type(password, R.id.password, "wrong");
        click(password, R.id.ischeck);
        click(password, R.id.loginbt);
        waitForToast("密码错误");
        stayed(password);

        LoginActivity sms = open(LoginActivity.class);
        // A code StubServer never issued.
        type(sms, R.id.msgcode, "000000");
        click(sms, R.id.ischeck);
        click(sms, R.id.loginbt);
        waitForToast("验证码错误");
        stayed(sms);

        RegisterActivity register = open(RegisterActivity.class);
        // Registers the already signed-in MOBILE a second time.
        type(register, R.id.phone, MOBILE);
        type(register, R.id.password, PASSWORD);
        type(register, R.id.msgcode, "000000");
        click(register, R.id.ischeck);
        click(register, R.id.registerbt);
        waitForToast("该手机号已注册");
        stayed(register);
        // The latest toast already shows the same message, so waitForToast would pass at once.
        // Waiting for the count to grow shows that the code request produced its own refusal.
        int shown = ShadowToast.shownToastCount();
        click(register, R.id.regetmsg);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }

    /**
     * click idles the looper, so a refusal made during the click is already the latest toast when
     * it is checked.
     */
    private static void refused(Activity screen, int button, String toast) {
        click(screen, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        stayed(screen);
    }

    /**
     * Passes only if no screen was started and the current one is not closing.
     */
    private static void stayed(Activity screen) {
        assertNull(started(screen));
        assertFalse(screen.isFinishing());
    }

    /** Waits for the screen the activity starts next. */
    static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-slot array carries the intent out of the lambda, which can only capture
        // effectively final locals. The test fails after waitFor's 10 s.
        waitFor(() -> (next[0] = started(activity)) != null);
        return next[0];
    }
}
