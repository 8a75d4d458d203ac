/*
 * Exercises the ledger screens against StubServer. Static helpers seed entries and credit people
 * directly through api(), read the stored list back, and drive the UI: tapping list rows, opening
 * a picker and returning its result to the host, choosing a pay way in its dialog, and pulling to
 * refresh or load more. Each test signs in, seeds data, opens a screen and waits for its list or
 * toast, because loads finish asynchronously. Assertions then compare the screen with what
 * getShouzhiList.do returns.
 */
package cn.gd23.laoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.ShouZHiLiseBean;
import cn.gd23.laoban.activity.AddZhangDanActivity;
import cn.gd23.laoban.activity.SezhangRengActivity;
import cn.gd23.laoban.activity.SheZhangListActivity;
import cn.gd23.laoban.activity.ShouRuXiangActivity;
import cn.gd23.laoban.activity.ShouZhiListActivity;
import cn.gd23.laoban.activity.UpZhangDanActivity;
import cn.gd23.laoban.server.StubServer;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LedgerTest extends AppCase {
    /**
     * ISO yyyy-MM-dd text from LocalDate.toString, the form addIncomeOnCreditWithPickers expects
     * back in an entry's "date". It is computed once, when the class loads.
     */
    static final String TODAY = LocalDate.now().toString();

    /** Posts an entry straight to the server: shouzhi type, pay type, name, money, date, then more key/values. */
    static void entry(int type, int pay, String name, String money, String date, String... more) throws Exception {
        // The fixed keys always come first, with "number" fixed at 1, and the extra pairs are
        // appended. For example, entry(1, 4, "梨", "20", d, "who_user_id", w) sends 12 + 2 = 14
        // strings in key/value order.
        String[] kv = {"shouzhiType", "" + type, "pay_type", "" + pay, "why_pay", name, "money_all", money, "number", "1",
                "date", date};
        String[] all = java.util.Arrays.copyOf(kv, kv.length + more.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        // Any code other than 200 fails the test here, so a seeding error shows at the call that
        // caused it and not later as a wrong count.
        assertEquals(200, api("/shouzhi/addShouzhi.do", all).getInt("code"));
    }

    /** Adds a credit person and answers its id. */
    static String person(String name) throws Exception {
        // The mobile is fixed for every person. The lookup filters by name and takes the first
        // match, so names must be unique within a test for the id to belong to the person just
        // added.
        api("/contactsUsers/addUser.do", "who_name", name, "mobile", "13900000000");
        JSONArray list = api("/contactsUsers/getlist.do", "name", name).getJSONArray("data");
        return list.getJSONObject(0).getString("who_user_id");
    }

    static JSONArray serverList(String... kv) throws Exception {
        // The key/value pairs pass straight through as request parameters; the answer is the array
        // nested under data.list.
        return api("/shouzhi/getShouzhiList.do", kv).getJSONObject("data").getJSONArray("list");
    }

    static int count(Activity screen) {
        // Counts adapter items rather than laid-out views, so rows that have not been bound yet
        // are included.
        return ((RecyclerView) screen.findViewById(R.id.listv)).getAdapter().getItemCount();
    }

    static String rows(Activity screen) {
        return texts(screen.findViewById(R.id.listv));
    }

    /** Taps row i once it is laid out: on its name if that holds the click, else on the row. */
    static void tapRow(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition returns null until row i has been laid out, so the wait
        // has to come before the lookup on the next line.
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        View row = list.findViewHolderForAdapterPosition(i).itemView;
        View name = row.findViewById(R.id.name);
        (name != null && name.hasOnClickListeners() ? name : row).performClick();
        // Idling runs whatever the click posted, such as a finish or a started screen, before the
        // caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the picker the host started, taps its row i and hands the picker's result back to the host. */
    static void pick(Activity host, int i) {
        // The same intent is opened as the picker and later passed to receiveResult, which pairs
        // it with the host's pending request.
        Intent request = started(host);
        Activity picker = open(request);
        tapRow(picker.findViewById(R.id.listv), i);
        assertTrue(picker.isFinishing());
        // The picker was opened separately by the test, so its result code and data are delivered
        // to the host here, as onActivityResult would receive them.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps a pay-way row field, once the list is loaded, and picks row i (0 现金, 1 微信, 3 赊账). */
    static void payWay(Activity form, int field, int i) {
        waitFor(() -> {
            try {
                // payWayBean is a private field of the form, read through reflection; it turns
                // non-null once the pay ways have loaded, and the wait ensures the dialog has rows
                // to tap.
                java.lang.reflect.Field loaded = form.getClass().getDeclaredField("payWayBean");
                loaded.setAccessible(true);
                return loaded.get(form) != null;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        click(form, field);
        // The pay-way choices are in the rlist of the latest dialog. Row 3 is 赊账, which the credit
        // tests use.
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rlist), i);
    }

    static void pull(Activity screen, boolean more) {
        SmartRefreshLayout layout = screen.findViewById(R.id.refreshLayout);
        // autoLoadMore asks for the next page and autoRefresh reloads. Three seconds of looper
        // time let the animation and the request callbacks finish.
        if (more) layout.autoLoadMore();
        else layout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A load-more refused (a token the server does not know), then asked for again with the session back. */
    static void failedLoadMoreThenAgain(Activity screen) {
        String token = SpCache.getToken();
        // The server refuses an unknown token and the screen reports it with a toast. After the
        // saved token is restored, the second load-more has to fetch the same page that failed;
        // the caller's count of 25 depends on this.
        SpCache.putString("token", "expired");
        pull(screen, true);
        waitForToast("服务器或网络异常");
        SpCache.putString("token", token);
        pull(screen, true);
    }

    /** Home shows today's totals by kind with counts; its buttons open the ledger screens. */
    @Test
    public void homeShowsTodaysTotalsAndOpensLedgerScreens() throws Exception {
        signIn();
        String who = person("张三");
        // Only today's entries count. Income is 30 + 20 = 50.0 over 2 entries, and yesterday's 99
        // is left out. The 20 on pay type 4 with a person is also the 1 receivable of 20.0, and
        // the 5.5 expense on pay type 4 is both the expense total and the amount owed.
        entry(1, 1, "苹果", "30", TODAY);
        entry(1, 4, "梨", "20", TODAY, "who_user_id", who);
        entry(1, 1, "旧账", "99", LocalDate.now().minusDays(1).toString());
        entry(2, 4, "房租", "5.5", TODAY, "who_name", "房东");
        MainActivity main = open(MainActivity.class);
        // The totals arrive asynchronously. Waiting for income to read 50.0 comes first, and the
        // other fields are then asserted without waiting.
        waitFor(() -> text(main, R.id.income).equals("50.0"));
        assertEquals("2笔", text(main, R.id.incomenumber));
        assertEquals("5.5", text(main, R.id.support));
        assertEquals("1笔", text(main, R.id.supportnumber));
        assertEquals("20.0", text(main, R.id.yshoukuang));
        assertEquals("1笔", text(main, R.id.yshoukuangnumber));
        assertEquals("5.5", text(main, R.id.yhuankuang));

        click(main, R.id.shouzhimx);
        assertEquals(ShouZhiListActivity.class.getName(), started(main).getComponent().getClassName());
        click(main, R.id.shezhangmx);
        assertEquals(SheZhangListActivity.class.getName(), started(main).getComponent().getClassName());
        click(main, R.id.goodgl);
        Intent goods = started(main);
        assertEquals(ShouRuXiangActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("type"));
        click(main, R.id.szrgl);
        Intent people = started(main);
        assertEquals(SezhangRengActivity.class.getName(), people.getComponent().getClassName());
        assertTrue(people.getBooleanExtra("isgl", false));
    }

    /** Add an entry: an income entry on credit, goods and person picked on their screens, is saved and listed. */
    @Test
    public void addIncomeOnCreditWithPickers() throws Exception {
        signIn();
        // Seeds one income item (type 1) so the goods picker opened below has a row 0.
        api("/shouzhiName/addshouzhiName.do", "type", "1", "name", "苹果", "numbers", "10", "weight", "0");
        String who = person("张三");
        AddZhangDanActivity add = open(AddZhangDanActivity.class);
        click(add, R.id.namell);
        pick(add, 0);
        assertEquals("苹果", text(add, R.id.name));
        type(add, R.id.numbers, "2");
        type(add, R.id.mollys, "30");
        // Row 3 chooses credit, after which a person must be picked before the entry can be saved.
        payWay(add, R.id.paytext, 3);
        assertEquals("赊账", text(add, R.id.paytextv));
        click(add, R.id.lianxir);
        pick(add, 0);
        assertEquals("赊账人姓名：张三", text(add, R.id.szrname));
        click(add, R.id.addshouru);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());

        // The stored entry carries the picked person's id, state 0 and today's date.
        JSONObject saved = serverList("shouzhi_type", "1").getJSONObject(0);
        assertEquals(who, saved.getString("who_user_id"));
        assertEquals(0, saved.getInt("state"));
        assertEquals(TODAY, saved.getString("date"));
        ShouZhiListActivity list = open(ShouZhiListActivity.class);
        waitFor(() -> rows(list).contains("赊账(待结)—>张三"));
        // A row joins the name and the signed amount with a newline, so income of 30 is shown as
        // +30.0元.
        assertTrue(rows(list).contains("苹果\n+30.0元"));
        assertTrue(rows(list).contains("数量：2"));
    }

    /** Entry list: the tabs and the month filter choose the rows; a tap opens the entry for editing. */
    @Test
    public void listTabsDateFilterAndTapToEdit() throws Exception {
        signIn();
        LocalDate last = LocalDate.now().minusMonths(1);
        entry(1, 1, "苹果", "30", TODAY);
        entry(1, 2, "梨", "12", last.toString());
        entry(2, 1, "房租", "500", last.toString());
        ShouZhiListActivity list = open(ShouZhiListActivity.class);
        // The first tab shows only income: the two income entries from both months, without the
        // expense.
        waitFor(() -> count(list) == 2);

        click(list, R.id.title_bar_right_iv);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        date.updateDate(last.getYear(), last.getMonthValue() - 1, last.getDayOfMonth());
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(list) == 1);
        assertTrue(rows(list).contains("梨"));
        // Only last month's income entry 梨 is left, and yuefenv shows the picked date in the same
        // ISO form as last.toString().
        assertEquals(last.toString(), text(list, R.id.yuefenv));

        ((com.google.android.material.tabs.TabLayout) list.findViewById(R.id.collection_tabl)).getTabAt(1).select();
        waitFor(() -> rows(list).contains("房租"));
        assertEquals(1, count(list));
        assertTrue(rows(list).contains("-500.0元"));
        tapRow(list.findViewById(R.id.listv), 0);
        Intent edit = started(list);
        assertEquals(UpZhangDanActivity.class.getName(), edit.getComponent().getClassName());
        // The tapped row's bean arrives as a Serializable under the "date" extra; the next test
        // opens UpZhangDanActivity with such a bean directly.
        assertEquals("房租", ((ShouZHiLiseBean.DataBean.ListBean) edit.getSerializableExtra("date")).getWhy_pay());
    }

    /** Edit an entry: the form shows the entry; saving changes it on the server. */
    @Test
    public void editEntryChangesItOnServer() throws Exception {
        signIn();
        entry(1, 1, "苹果", "30", TODAY);
        // Reads the stored entry back into the bean class the list uses, so the edit screen gets
        // the same object a list tap would pass.
        ShouZHiLiseBean.DataBean.ListBean bean = JsonUtils.deserialize(
                api("/shouzhi/getShouzhiList.do", "shouzhi_type", "1").toString(), ShouZHiLiseBean.class).getData().getList().get(0);
        UpZhangDanActivity edit;
        synchronized (StubServer.class) { // the pay ways are still on their way when the field is tapped
            edit = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UpZhangDanActivity.class)
                    .putExtra("date", bean));
            click(edit, R.id.paytext);
        }
        assertEquals("苹果", text(edit, R.id.name));
        assertEquals("现金", text(edit, R.id.paytextv));
        assertEquals("30.0", text(edit, R.id.mollys));
        type(edit, R.id.mollys, "45");
        payWay(edit, R.id.paytext, 1);
        click(edit, R.id.addshouru);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());

        JSONArray all = serverList("shouzhi_type", "1");
        assertEquals(1, all.length());
        // The entry is edited in place: there is still one income entry, and its money is now 45.0
        // from the typed 45.
        assertEquals(45.0, all.getJSONObject(0).getDouble("money_all"), 0);
        // Row 1 (微信) is stored as pay_type 2, just as row 0 (现金) shows for pay type 1, so row
        // index and pay type differ by one.
        assertEquals(2, all.getJSONObject(0).getInt("pay_type"));
    }

    /** Paging: load-more appends page 2, an empty page keeps the rows, refresh replaces with page 1. */
    @Test
    public void loadMoreAppendsAndRefreshReplaces() throws Exception {
        signIn();
        // 25 entries make one full page of 20 plus 5 on page 2, and every count below depends on
        // that split.
        for (int i = 1; i <= 25; i++) entry(1, 1, "货" + i, "" + i, TODAY);
        ActivityController<ShouZhiListActivity> screen = Robolectric.buildActivity(ShouZhiListActivity.class).setup();
        ShouZhiListActivity list = screen.get();
        waitFor(() -> count(list) == 20);
        failedLoadMoreThenAgain(list);
        // The retried load-more appends page 2's 5 rows to the first 20.
        waitFor(() -> count(list) == 25);
        assertTrue(rows(list).contains("货25"));
        pull(list, true);
        // The next page is empty: the screen toasts and keeps all 25 rows.
        waitForToast("无更多数据");
        assertEquals(25, count(list));
        // Refresh goes back to page 1 and replaces the 25 rows with 20.
        pull(list, false);
        waitFor(() -> count(list) == 20);
        // Back on the screen (after an edit) with two pages shown, it reloads from page 1.
        pull(list, true);
        waitFor(() -> count(list) == 25);
        // Pause then resume, as on return from another screen, reloads from page 1, so the count
        // drops from 25 to 20.
        screen.pause().resume();
        waitFor(() -> count(list) == 20);
    }

    /** The form's checks stop the request until the fields are filled, on both panels. */
    @Test
    public void formChecksStopRequestUntilFilled() throws Exception {
        signIn();
        AddZhangDanActivity add;
        synchronized (StubServer.class) { // the pay ways are still on their way when the field is tapped
            add = open(AddZhangDanActivity.class);
            click(add, R.id.paytext);
        }
        // Each step types "1" into one more field (an empty id means none), then saves and expects
        // the toast for the first field still empty. Ids are held as strings so they share one
        // array with the messages.
        String[][] steps = {{"", "请输入收入项名称"}, {"" + R.id.name, "请输入货品数量"}, {"" + R.id.numbers, "请输入货品金额"},
                {"" + R.id.mollys, "请选择支付方式"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) type(add, Integer.parseInt(step[0]), "1");
            click(add, R.id.addshouru);
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        // With credit chosen, the income panel also needs a person before it will save.
        payWay(add, R.id.paytext, 3);
        click(add, R.id.addshouru);
        assertEquals("请选择赊账人", ShadowToast.getTextOfLatestToast());

        // zhichutab switches to the expense panel, which has its own fields and its own save
        // button, addshouru2.
        click(add, R.id.zhichutab);
        click(add, R.id.addshouru2);
        assertEquals("请输入支出项名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.name2, "房租");
        type(add, R.id.mollys2, "500");
        payWay(add, R.id.paytext2, 3);
        assertEquals("赊账", text(add, R.id.paytextv2));
        click(add, R.id.addshouru2);
        assertEquals("请输入被赊账人姓名", ShadowToast.getTextOfLatestToast());
        // None of the refused saves reached the server; its list is still empty.
        assertEquals(0, serverList().length());

        type(add, R.id.whoname, "房东");
        click(add, R.id.addshouru2);
        waitForToast("添加成功");
        JSONObject saved = serverList().getJSONObject(0);
        assertEquals(2, saved.getInt("shouzhi_type"));
        assertEquals("房东", saved.getString("who_name"));
        // optString with a null fallback returns null only when the key is absent, so an expense
        // on credit stores the typed name and no person id.
        assertNull(saved.optString("who_user_id", null));
    }
}
