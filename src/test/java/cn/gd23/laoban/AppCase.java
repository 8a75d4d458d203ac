/*
 * Base class of the Robolectric tests. Before each test it starts and resets StubServer, and it
 * offers helpers to open activities, click and type into views, and read texts. Answers reach the
 * screens only as the main looper runs, so waitFor alternates idling the looper with checking a
 * condition. api and signIn call the server directly over HTTP and share the token stored in
 * SpCache with the app's own requests.
 */
package cn.gd23.laoban;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gd23.laoban.server.StubServer;
import cn.gd23.laoban.utils.SpCache;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Shared setup of the tests: the server stand-in, a signed-in user, and waiting for the server's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * Eleven digits, the length the screens accept.
     */
    protected static final String MOBILE = "13800001111";
    protected static final String PASSWORD = "secret1";
    /**
     * One client reused by every api call.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * Runs before each test, so every test starts from StubServer's reset state.
     */
    @Before
    public void startServer() {
        StubServer.startOnce();
        StubServer.reset();
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        // The ten-second deadline uses the system clock, not the looper's.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper before each check, so posted answers
            // update the UI first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // A short real sleep gives work on other threads time to post its result to the
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails the test once the deadline passes without the condition holding.
        fail("condition not reached in 10 s");
    }

    /** Runs the main looper until the toast with this text shows. */
    protected static void waitForToast(String text) {
        // Matches by substring, so a toast with extra text around the expected words also counts.
        // The latest text is null before any toast has shown.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }

    /** Posts a form straight to the server stand-in with the stored token; answers the JSON body. */
    protected static JSONObject api(String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are read as key and value pairs, so ("mobile", M, "type", "2") gives the form
        // mobile=M&type=2. An odd count throws on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        // The base URL comes from the HostIp1 system property. The token header comes from SpCache
        // and is empty when none is stored.
        Request request = new Request.Builder().url(System.getProperty("HostIp1") + path)
                .header("token", SpCache.getToken()).post(form.build()).build();
        // try-with-resources closes the response after the body is read.
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** Registers MOBILE on the server and stores the session as the app's login screens do. */
    protected static void signIn() throws Exception {
        // Requests a code for MOBILE first, so register.do can be sent the code lastSmsCode
        // returns.
        api("/users/sendSMS.do", "mobile", MOBILE, "type", "2");
        JSONObject data = api("/users/register.do", "mobile", MOBILE, "password",
                cn.gd23.laoban.utils.MD5Util.md5(PASSWORD), "smsCode", StubServer.lastSmsCode(MOBILE)).getJSONObject("data");
        JSONObject user = data.getJSONObject("user");
        // token is the key SpCache.getToken reads. optString gives an empty string when headimgurl
        // is missing, where getString would throw.
        SpCache.putString("token", data.getString("token"));
        SpCache.putString("uid", user.getString("uid"));
        SpCache.putString("nickname", user.getString("nickname"));
        SpCache.putString("mobile", user.getString("mobile"));
        SpCache.putString("headimgurl", user.optString("headimgurl"));
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T open(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) classOf(intent);
        // setup drives the activity through create, start and resume to a visible state.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // The class is taken from the intent's component, so the intent must name one
            // explicitly.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The screen the activity started last, or null. */
    protected static Intent started(Activity activity) {
        // Robolectric removes the intent it returns, so each started screen is seen once. Returns
        // null when no more are queued.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, so toasts and starts made on the main thread are
        // visible at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown in the view tree, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE drops out with its whole subtree, even where its children are
        // visible themselves.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Buttons are TextViews, so their labels appear too; empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order: a layout holding a TextView "A" and a Button "B" yields
            // "A\nB\n".
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
