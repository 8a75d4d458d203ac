/*
 * Robolectric tests for the me tab, its translator and camera path, and the in-app browser with
 * its address bar, favourites, translation view and downloads. Each test drives real activities
 * through the AppCase helpers (signIn, open, click, started, waitFor). It then checks the intents
 * they start, the dialogs, toasts and stored preferences they leave, and the UrlDao rows they
 * write. The page under test and its download come from the host named by the HostIp2 system
 * property, which must serve /app/yinsi.html and /app/payTypeList.json. One test holds the
 * StubServer class lock so that a request is still pending when the translator's screen is
 * destroyed.
 */
package cn.gd23.laoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.UrlBean;
import cn.gd23.laoban.activity.CameraActivity;
import cn.gd23.laoban.activity.DownloadManagementActivity;
import cn.gd23.laoban.activity.EdetHttpUrlActivity;
import cn.gd23.laoban.activity.ImageBase64Activity;
import cn.gd23.laoban.activity.NewWebActivity;
import cn.gd23.laoban.activity.SettingActivity;
import cn.gd23.laoban.activity.TranslationWebActivity;
import cn.gd23.laoban.fragment.Menu_Fragment;
import cn.gd23.laoban.server.StubServer;
import cn.gd23.laoban.utils.SpCache;
import cn.gd23.laoban.utils.UrlDao;

import com.lzy.okgo.OkGo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Dispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BrowserTest extends AppCase {
    /**
     * If HostIp2 is unset, the concatenation yields "null/app/yinsi.html", so every test that uses
     * PAGE depends on that property being passed to the test JVM.
     */
    private static final String PAGE = System.getProperty("HostIp2") + "/app/yinsi.html";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sign-in comes first so that MainActivity finds the stored user; the me tab is then selected
     * because the tests that call this look up views that sit on that tab.
     */
    private static MainActivity meTab() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_my);
        return main;
    }

    /**
     * Reads the class of the intent the activity last started; an intent without a component makes
     * this throw, so use it only after a click that starts an explicit screen.
     */
    private static String startedName(Activity a) {
        return started(a).getComponent().getClassName();
    }

    private static NewWebActivity web(String url) {
        return open(new Intent(app(), NewWebActivity.class).putExtra("url", url));
    }

    /**
     * findViewHolderForAdapterPosition only returns holders for rows that are laid out, so the
     * list is first measured and laid out into a 1000 by 2000 pixel box; a position outside that
     * box still gives null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(i);
    }

    /** The me tab shows the stored user masked and opens settings, browser and downloads. */
    @Test
    public void meTabShowsUserAndOpensItsScreens() throws Exception {
        MainActivity main = meTab();
        // The mobile is expected masked: the first three and last four digits are kept and the
        // middle is replaced by asterisks.
        assertEquals("用户1111", text(main, R.id.nickname));
        assertEquals("138***1111", text(main, R.id.mobile));
        click(main, R.id.settingll);
        assertEquals(SettingActivity.class.getName(), startedName(main));
        click(main, R.id.browserll);
        assertEquals(EdetHttpUrlActivity.class.getName(), startedName(main));
        click(main, R.id.downloadll);
        assertEquals(DownloadManagementActivity.class.getName(), startedName(main));
    }

    /** Translator: pick a language from yuzhong.json, translate, copy; the photo goes through the camera to the Base64 view. */
    @Test
    public void translatorTranslatesCopiesAndTakesPhoto() throws Exception {
        MainActivity main = meTab();
        // The click sits inside the poll and is repeated until a dialog is showing, since early
        // taps may come before the language list has arrived.
        waitFor(() -> {
            click(main, R.id.tov);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        });
        Dialog languages = ShadowDialog.getLatestDialog();
        RecyclerView list = languages.findViewById(R.id.listv);
        // Seven languages are listed, and position 2 is 英语. Picking it both relabels the target
        // view and stores its code "en" under toCode.
        assertEquals(7, list.getAdapter().getItemCount());
        row(list, 2).itemView.performClick();
        assertEquals("英语", text(main, R.id.tov));
        assertEquals("en", SpCache.getString("toCode", ""));

        type(main, R.id.textv, "你好");
        click(main, R.id.togov);
        // The expected text carries the source code "auto", as no source language was picked, and
        // the target "en", followed by the typed input.
        waitFor(() -> text(main, R.id.oktext).equals("[auto->en] 你好"));
        click(main, R.id.oktext);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[auto->en] 你好", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容已复制", ShadowToast.getTextOfLatestToast());

        // With camera and storage granted, the paizhao tap starts CameraActivity straight away;
        // the next test leaves them denied and sees a permission request instead.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, R.id.paizhao);
        CameraActivity camera = open(started(main));
        Intent capture = started(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // ACTION_IMAGE_CAPTURE without an output URI returns its thumbnail in the "data" extra, so
        // the result carries a 4 by 4 bitmap there; CameraActivity is then expected to start
        // ImageBase64Activity and finish.
        Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        ImageBase64Activity image = open(started(camera));
        assertTrue(camera.isFinishing());
        assertNotNull(((ImageView) image.findViewById(R.id.imgev)).getDrawable());
    }

    /** Saved languages come back; equal ones are refused. The photo asks for permissions first; a cancelled shot shows nothing. */
    @Test
    public void translatorRefusesSameLanguagesAndCameraWaitsForShot() throws Exception {
        // Storing zh as the source before opening makes the screen restore 中文. The translate tap
        // is then refused, as the toast below says, because source and target match.
        SpCache.putString("fromCode", "zh");
        SpCache.putString("fromName", "中文");
        MainActivity main = meTab();
        assertEquals("中文", text(main, R.id.fromv));
        type(main, R.id.textv, "你好");
        click(main, R.id.togov);
        assertEquals("原文和翻译文语种不能相同", ShadowToast.getTextOfLatestToast());

        // No permission was granted in this test, so the tap asks for permissions. Robolectric
        // records that as a started intent with the REQUEST_PERMISSIONS action, with the camera
        // permission first.
        click(main, R.id.paizhao);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(main).getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // CameraActivity is opened directly to check its cancel path: a RESULT_CANCELED with no
        // data starts nothing and still finishes the screen.
        CameraActivity camera = open(CameraActivity.class);
        Intent capture = started(camera);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(started(camera));
        assertTrue(camera.isFinishing());
    }

    /** Leaving while the language list is on its way cancels the translator's request. */
    @Test
    public void translatorCancelsItsRequestWhenDestroyed() throws Exception {
        signIn();
        // OkGo's shared OkHttp dispatcher holds every call the translator makes, so its running
        // and queued lists show whether the request is still open.
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        int before, after;
        synchronized (StubServer.class) { // the server answers nothing meanwhile
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            click(controller.get(), R.id.tab_my);
            // Counted while the lock is held, so the language-list request is still outstanding:
            // exactly one should be open.
            before = translatorCalls(calls);
            // Pausing, stopping and destroying in order runs the screen's teardown. The count
            // afterwards must be 0, because cancelled calls are filtered out even while the
            // dispatcher still lists them.
            controller.pause().stop().destroy();
            after = translatorCalls(calls);
        }
        // Once the lock is released the cancelled call completes. Waiting for the dispatcher to
        // drain and then idling the main looper runs what it posted within this test rather than
        // in a later one.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, before);
        assertEquals(0, after);
    }

    /** The translator's calls still open (not cancelled). */
    private static int translatorCalls(Dispatcher calls) {
        // The dispatcher's two lists are copied into one new list so that queued calls can be
        // appended and removeIf can drop entries.
        List<Call> open = new ArrayList<>(calls.runningCalls());
        open.addAll(calls.queuedCalls());
        // A call counts only when its request tag is a Menu_Fragment instance and it has not been
        // cancelled; calls from other screens and cancelled ones are removed.
        open.removeIf(call -> !(call.request().tag() instanceof Menu_Fragment) || call.isCanceled());
        return open.size();
    }

    /** Browser: a loaded page goes to history, the favourite toggles, and translation, home and the address bar open. */
    @Test
    public void browserKeepsHistoryAndFavourite() {
        // Robolectric's WebView renders nothing, so the client's page callbacks are invoked by
        // hand in the order of a real load. After them, the address text shows the page and UrlDao
        // history list "1" holds it.
        NewWebActivity web = web(PAGE);
        WebView view = web.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, PAGE, null);
        client.onPageCommitVisible(view, PAGE);
        client.onPageFinished(view, PAGE);
        assertEquals(PAGE, text(web, R.id.httptext));
        UrlDao dao = new UrlDao(web);
        assertEquals(PAGE, dao.getlistHistory("1").get(0).getUrl());

        // UrlDao list "2" holds favourites. The first star tap adds the page and swaps the icon to
        // shoucang1; the second removes it and restores shoucang.
        ImageView star = web.findViewById(R.id.soucanv);
        click(web, R.id.soucanv);
        assertNotNull(dao.getUrlBeantByUrl(PAGE, "2"));
        assertEquals(R.mipmap.shoucang1, shadowOf(star.getDrawable()).getCreatedFromResId());
        click(web, R.id.soucanv);
        assertNull(dao.getUrlBeantByUrl(PAGE, "2"));
        assertEquals(R.mipmap.shoucang, shadowOf(star.getDrawable()).getCreatedFromResId());

        // The translation screen loads a URL whose "query" parameter carries the page address. The
        // second case, with a=1&b=2, checks that the address is encoded: unencoded, the & would
        // cut it at "?a=1" and b=2 would become a parameter of the outer URL.
        click(web, R.id.fanyiv);
        TranslationWebActivity translation = open(started(web));
        assertEquals(PAGE, Uri.parse(shadowOf((WebView) translation.findViewById(R.id.webview)).getLastLoadedUrl()).getQueryParameter("query"));
        String withQuery = PAGE + "?a=1&b=2";
        translation = open(new Intent(app(), TranslationWebActivity.class).putExtra("url", withQuery));
        WebView translated = translation.findViewById(R.id.webview);
        assertEquals(withQuery, Uri.parse(shadowOf(translated).getLastLoadedUrl()).getQueryParameter("query"));

        // A payment app link whose app is missing is swallowed, on both screens.
        shadowOf(app()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "alipays://platformapi/startapp?appId=1"));
        assertTrue(shadowOf(translated).getWebViewClient().shouldOverrideUrlLoading(translated, "alipays://platformapi/startapp?appId=1"));

        // The address text opens the address bar with the current URL; the home button starts
        // MainActivity and finishes the browser.
        click(web, R.id.httptext);
        Intent bar = started(web);
        assertEquals(EdetHttpUrlActivity.class.getName(), bar.getComponent().getClassName());
        assertEquals(PAGE, bar.getStringExtra("url"));
        click(web, R.id.tohome);
        assertEquals(MainActivity.class.getName(), startedName(web));
        assertTrue(web.isFinishing());
    }

    /** Browser, address bar: suffix buttons make an address to go to, other text is searched; history rows open or delete (favourites stay). */
    @Test
    public void addressBarGoesSearchesAndDeletesHistory() {
        // b.example is stored both as history ("1") and as a favourite ("2"), so deleting its
        // history row must leave the favourite; the list shows it at row 0.
        UrlDao dao = new UrlDao(app());
        dao.insertHistory(new UrlBean("甲", "http://a.example/", "1"), "1");
        dao.insertHistory(new UrlBean("乙", "http://b.example/", "2"), "1");
        dao.insertHistory(new UrlBean("乙", "http://b.example/", "2"), "2");
        EdetHttpUrlActivity bar = open(EdetHttpUrlActivity.class);
        assertEquals("取消", text(bar, R.id.gobt));
        RecyclerView list = bar.findViewById(R.id.listv);
        assertEquals("http://b.example/", ((TextView) row(list, 0).itemView.findViewById(R.id.httpv)).getText().toString());
        row(list, 0).itemView.performLongClick();
        // Confirming the long-press dialog shrinks the list to 1, while the favourite list still
        // keeps its row.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ensure).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, dao.getlistHistory("1").size());
        assertEquals(1, dao.getlistHistory("2").size());
        // The remaining row is a.example, and tapping it starts a screen carrying that URL.
        row(list, 0).itemView.performClick();
        assertEquals("http://a.example/", started(bar).getStringExtra("url"));

        bar = open(EdetHttpUrlActivity.class);
        type(bar, R.id.edhttpbt, "example");
        assertEquals("搜索", text(bar, R.id.gobt));
        click(bar, R.id.combt);
        assertEquals("前往", text(bar, R.id.gobt));
        click(bar, R.id.gobt);
        assertEquals("http://example.com", started(bar).getStringExtra("url"));

        bar = open(EdetHttpUrlActivity.class);
        // Text with a space is searched: the started URL ends with "=" plus Uri.encode of the
        // text, where the space becomes %20, and the bar finishes.
        type(bar, R.id.edhttpbt, "老板 记账");
        click(bar, R.id.gobt);
        assertTrue(started(bar).getStringExtra("url").endsWith("=" + Uri.encode("老板 记账")));
        assertTrue(bar.isFinishing());
    }

    /** Browser and download management: a download offered by the page is saved on a tap (no app to open it is no crash), and download management lists its name. */
    @Test
    public void downloadIsSavedAndListed() throws Exception {
        // Storage is granted so that the save can go ahead. checkActivities(true) makes any
        // attempt to open the saved file find no app, and the screen must survive that.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app()).checkActivities(true);
        NewWebActivity web = web(PAGE);
        WebView view = web.findViewById(R.id.webview);
        // The listener gets a content disposition that names pay.json and a length of 0. After a
        // second of idling, the popup shows that name, and tapping it starts the save.
        shadowOf(view).getDownloadListener().onDownloadStart(System.getProperty("HostIp2") + "/app/payTypeList.json",
                "", "attachment; filename=pay.json", "application/octet-stream", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertEquals("pay.json", ((TextView) pop.getContentView().findViewById(R.id.filename)).getText().toString());
        pop.getContentView().performClick();
        waitForToast("下载成功");

        DownloadManagementActivity downloads = open(DownloadManagementActivity.class);
        // Download management keeps its file names in the private listpath field, read here by
        // reflection; it must hold exactly the one saved file.
        java.lang.reflect.Field names = DownloadManagementActivity.class.getDeclaredField("listpath");
        names.setAccessible(true);
        assertEquals(Collections.singletonList("pay.json"), names.get(downloads));

        // The translation screen's listener gets no content disposition. The test only waits until
        // its private path field is no longer null and asserts nothing about a name.
        TranslationWebActivity translation = open(new Intent(app(), TranslationWebActivity.class).putExtra("url", PAGE));
        shadowOf((WebView) translation.findViewById(R.id.webview)).getDownloadListener().onDownloadStart(
                System.getProperty("HostIp2") + "/app/payTypeList.json", "", "", "application/json", 0);
        java.lang.reflect.Field path = TranslationWebActivity.class.getDeclaredField("path");
        path.setAccessible(true);
        waitFor(() -> {
            try {
                return path.get(translation) != null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
