/*
 * Drives the credit-statistics, credit-history and goods-sales screens under Robolectric against
 * data each test first writes to the server through api calls. The static helpers seed people and
 * entries, work the title-bar range popup, the custom date-range dialog and the year wheel, and
 * read a list's rows back as newline-joined text. Each test then opens a screen and polls until
 * the rows equal sums worked out from the seeded amounts. The amounts are picked so that every sum
 * shows which entries fell inside a range. The last test stays signed out and checks the redirect
 * to login.
 */
package cn.gd23.laoban;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.activity.ContactSheZhangTongJi;
import cn.gd23.laoban.activity.GoodNameTongJi;
import cn.gd23.laoban.activity.KuCunListActivity;
import cn.gd23.laoban.activity.LoginPassowrdActivity;
import cn.gd23.laoban.activity.SheZhangHistoryActivity;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StatisticsTest extends AppCase {
    /**
     * Read once when the class loads, so every relative date in a run counts back from the same
     * day, while the screens pick their range with their own clock.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** Adds a credit person on the server and answers its id. */
    private static String person(String name) throws Exception {
        api("/contactsUsers/addUser.do", "who_name", name, "mobile", "13900000000");
        // Takes the first hit of a search by name, so each test adds a name only once.
        return api("/contactsUsers/getlist.do", "name", name).getJSONArray("data").getJSONObject(0).getString("who_user_id");
    }

    /** Adds an entry (1 income, 2 expense) on the server; answers its szid. */
    private static String entry(int type, String why, int payType, String who, LocalDate date, double money) throws Exception {
        // The answer of the add call is not read; the id is recovered below from the full list.
        api("/shouzhi/addShouzhi.do", "shouzhiType", "" + type, "why_pay", why, "pay_type", "" + payType, "number", "1",
                "weight", "0.5", "money_all", "" + money, "date", date.toString(), "who_user_id", who);
        // The new entry's id is taken as the largest szid among up to 1000 listed entries, which
        // relies on ids growing with each add; an empty list gives "0".
        JSONObject all = api("/shouzhi/getShouzhiList.do", "pagesize", "1000").getJSONObject("data");
        long szid = 0;
        for (int i = 0; i < all.getJSONArray("list").length(); i++) {
            szid = Math.max(szid, all.getJSONArray("list").getJSONObject(i).getLong("szid"));
        }
        return "" + szid;
    }

    private static String credit(String who, LocalDate date, double money) throws Exception {
        // A credit is income (type 1) with pay_type 4. The tests below show that income with
        // another pay type, and expense with pay type 4, are left out of the credit sums.
        return entry(1, "货款", 4, who, date, money);
    }

    /** Opens the title-bar range popup and taps one of its options. */
    private static void range(Activity a, int option) {
        click(a, R.id.title_bar_right_iv);
        // The popup is taken to be the last window added, so it must be opened just before; idling
        // the main looper runs the reload that the tap posts.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        windows.get(windows.size() - 1).findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a custom range in the range dialog: start and end dates (months 1-based), then OK. */
    private static void between(Activity a, LocalDate start, LocalDate end) {
        range(a, R.id.qujian);
        // DatePicker months are 0-based, so 2022-03-31 becomes updateDate(2022, 2, 31).
        Dialog d = ((DialogFragment) ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("year_month_day")).getDialog();
        ((DatePicker) d.findViewById(R.id.date_start)).updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        ((DatePicker) d.findViewById(R.id.date_end)).updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        d.findViewById(R.id.date_ok).performClick();
    }

    /** Drags a finger down the view by dy, holds still and lifts (no fling), as a user turns a wheel. */
    private static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // The first 20 px move gets past the touch slop, so the second move counts as a scroll of
        // exactly dy.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, slop = 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + slop, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + slop + dy, 0));
        // Holding still for almost a second before lifting brings the tracked velocity to zero, so
        // the wheel settles on the item under the drag instead of flinging on.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + slop + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + slop + dy, 0));
    }

    /** Lays the list out and answers the texts of its rows, one a line. */
    private static String rows(RecyclerView list) {
        // A 4000 px tall layout lets every row in these tests be bound at once, so the text holds
        // all rows, not only those a phone screen would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }

    private static void waitRows(RecyclerView list, String shown) {
        waitFor(() -> rows(list).equals(shown));
    }

    /** Credit statistics and the seven ranges: each popup choice reloads what the server sums for that range; a row opens that person's history. */
    @Test
    public void creditStatisticsFollowTheSevenRanges() throws Exception {
        signIn();
        String zhang = person("张三");
        int[] daysAgo = {0, 1, 6, 7, 29, 30};
        // Amounts 1, 2, 4, 8, 16 and 32 go to 0, 1, 6, 7, 29 and 30 days ago. Each distinct bit
        // shows whether one day is inside a range.
        for (int i = 0; i < daysAgo.length; i++) credit(zhang, TODAY.minusDays(daysAgo[i]), 1 << i);
        credit(zhang, LocalDate.of(2022, 3, 1), 64);
        credit(zhang, LocalDate.of(2022, 3, 31), 128);
        credit(zhang, LocalDate.of(2022, 4, 1), 256);
        credit(zhang, LocalDate.of(2022, 12, 31), 512);
        // 2021-12-31 tests the lower edge of the year range and is left out of 2022's sum.
        credit(zhang, LocalDate.of(2021, 12, 31), 1024);

        ContactSheZhangTongJi stats = open(ContactSheZhangTongJi.class);
        RecyclerView list = stats.findViewById(R.id.listv);
        // Columns are total, repaid and owed; ¥1.0 is only today's entry, so the screen opens on
        // today.
        waitRows(list, "张三\n13900000000\n¥1.0\n¥0.0\n¥1.0\n");
        int[] options = {R.id.zuoriv, R.id.data7, R.id.data30};
        String[] labels = {"昨日", "近7天", "近30天"};
        // Yesterday is 2. Near 7 days is 1+2+4, so 6 days ago is in and 7 is out. Near 30 days is
        // 1+2+4+8+16, so 29 is in and 30 is out.
        String[] sums = {"2.0", "7.0", "31.0"};
        for (int i = 0; i < options.length; i++) {
            range(stats, options[i]);
            waitRows(list, "张三\n13900000000\n¥" + sums[i] + "\n¥0.0\n¥" + sums[i] + "\n");
            assertEquals(labels[i], text(stats, R.id.title_bar_right_iv));
        }

        range(stats, R.id.moyue);
        Dialog month = ShadowDialog.getLatestDialog();
        ((DatePicker) month.findViewById(R.id.datepicker)).updateDate(2022, 2, 15);
        month.findViewById(R.id.tv_ok).performClick();
        waitRows(list, "张三\n13900000000\n¥192.0\n¥0.0\n¥192.0\n");
        assertEquals("2022-03", text(stats, R.id.title_bar_right_iv));

        range(stats, R.id.monian);
        Dialog year = ShadowDialog.getLatestDialog();
        View wheel = year.findViewById(R.id.wv_options1);
        // A drag of a third of the wheel's height is expected to land on 2022, which the label
        // check confirms; the sum is 64+128+256+512 = 960.
        drag(wheel, wheel.getHeight() / 3f);
        year.findViewById(R.id.okbt).performClick();
        waitRows(list, "张三\n13900000000\n¥960.0\n¥0.0\n¥960.0\n");
        assertEquals("2022", text(stats, R.id.title_bar_right_iv));

        between(stats, LocalDate.of(2022, 3, 31), LocalDate.of(2022, 4, 1));
        // Both ends count: 128+256 = 384.
        waitRows(list, "张三\n13900000000\n¥384.0\n¥0.0\n¥384.0\n");
        assertEquals("2022-03-31到2022-04-01", text(stats, R.id.title_bar_right_iv));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent history = started(stats);
        assertEquals(SheZhangHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(zhang, history.getStringExtra("who_user_id"));
        assertEquals("张三", history.getStringExtra("who_name"));
    }

    /** Owed per person: only credit income counts, settled part shows as repaid, and settling moves it there. */
    @Test
    public void owedAmountsPerPerson() throws Exception {
        signIn();
        String zhang = person("张三"), li = person("李四");
        person("王五");
        String open = credit(zhang, TODAY, 100);
        // The 50 credit is settled at once through its id, so it shows as repaid.
        api("/shouzhi/upSZstate.do", "szid", credit(zhang, TODAY, 50));
        entry(1, "货款", 1, zhang, TODAY, 30);
        // Neither the 30 income paid with pay type 1 nor the 70 expense with pay type 4 is credit,
        // so 张三 owes 150−50 = 100.
        entry(2, "进货", 4, zhang, TODAY, 70);
        credit(li, TODAY, 20);

        ContactSheZhangTongJi stats = open(ContactSheZhangTongJi.class);
        RecyclerView list = stats.findViewById(R.id.listv);
        waitRows(list, "张三\n13900000000\n¥150.0\n¥50.0\n¥100.0\n李四\n13900000000\n¥20.0\n¥0.0\n¥20.0\n"
                + "王五\n13900000000\n¥0.0\n¥0.0\n¥0.0\n");
        api("/shouzhi/upSZstate.do", "szid", open);
        // Choosing today again is what makes the screen reload after the server-side settle; it
        // does not refresh on its own.
        range(stats, R.id.jinriv);
        waitRows(list, "张三\n13900000000\n¥150.0\n¥150.0\n¥0.0\n李四\n13900000000\n¥20.0\n¥0.0\n¥20.0\n"
                + "王五\n13900000000\n¥0.0\n¥0.0\n¥0.0\n");
    }

    /** Credit history: one person's credit entries, paged by 20; a date keeps its month; tabs filter by state; a tap settles. */
    @Test
    public void creditHistoryPagesFiltersAndSettles() throws Exception {
        signIn();
        String zhang = person("张三"), li = person("李四");
        // Twenty January credits fill exactly the first page of 20.
        for (int day = 1; day <= 20; day++) credit(zhang, LocalDate.of(2024, 1, day), day);
        credit(zhang, LocalDate.of(2024, 2, 10), 7);
        api("/shouzhi/upSZstate.do", "szid", credit(zhang, LocalDate.of(2024, 2, 11), 99));
        credit(li, LocalDate.of(2024, 2, 10), 5);
        // Neither 李四's credit nor the pay type 1 entry belongs in 张三's history, so the full list
        // is 20+2 = 22.
        entry(1, "货款", 1, zhang, LocalDate.of(2024, 2, 10), 3);

        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SheZhangHistoryActivity.class);
        SheZhangHistoryActivity history = open(intent.putExtra("who_user_id", zhang).putExtra("who_name", "张三"));
        assertEquals("(张三)赊账明细", text(history, R.id.title));
        RecyclerView list = history.findViewById(R.id.listv);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) history.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Runs the delay of the load-more animation so the second request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter().getItemCount() == 22);

        click(history, R.id.title_bar_right_iv);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 1 is February; the list keeps only entries of the chosen month, newest first,
        // whatever the day.
        date.getDatePicker().updateDate(2024, 1, 20);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("2024-02-20", text(history, R.id.title_bar_right_iv));
        waitRows(list, "货款\n+99.0元\n赊账(已结)—>张三\n数量：1\n   重量：0.5\n2024-02-11\n"
                + "货款\n+7.0元\n赊账(待结)—>张三\n数量：1\n   重量：0.5\n2024-02-10\n");

        TabLayout tabs = history.findViewById(R.id.collection_tabl);
        // Tab 2 shows only settled entries and tab 1 only pending ones.
        tabs.getTabAt(2).view.performClick();
        waitFor(() -> rows(list).startsWith("货款\n+99.0元\n") && list.getAdapter().getItemCount() == 1);
        tabs.getTabAt(1).view.performClick();
        waitFor(() -> rows(list).startsWith("货款\n+7.0元\n") && list.getAdapter().getItemCount() == 1);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog settle = ShadowDialog.getLatestDialog();
        assertEquals("确认结清\n事项：货款\n金额：7.0元,(数量：1)\n姓名：张三\n电话：13900000000\n取消\n结清\n",
                texts(settle.getWindow().getDecorView()));
        settle.findViewById(R.id.okbt).performClick();
        // Settling the only pending February entry empties the tab, which reloads and reports no
        // data.
        waitForToast("无数据！");
        assertEquals(0, list.getAdapter().getItemCount());
        // Only the 20 January credits stay unsettled, since both February credits are now settled.
        assertEquals(20, api("/shouzhi/getShouzhiList.do", "who_user_id", zhang, "pay_type", "4", "state", "0")
                .getJSONObject("data").getInt("total"));

        // The header row picks another person: it shows the amount owed and the list reloads for that person.
        click(history, R.id.shezhangll);
        LedgerTest.pick(history, 1);
        // 李四 has one credit of 5, so both the owed label and the reload show that person alone.
        waitFor(() -> text(history, R.id.daihuanqian).equals("(待还:5.0元 1笔)") && rows(list).contains("赊账(待结)—>李四"));
        assertEquals("李四", text(history, R.id.szrname));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Credit history past page 1: a failed load-more is asked again; a tab, a settle and another person start at page 1. */
    @Test
    public void creditHistoryRestartsAtPageOne() throws Exception {
        signIn();
        String zhang = person("张三"), li = person("李四");
        // Twenty-one credits make a second page of exactly one row.
        for (int day = 1; day <= 21; day++) credit(zhang, LocalDate.of(2024, 1, day), day);
        credit(li, LocalDate.of(2024, 2, 10), 5);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SheZhangHistoryActivity.class);
        SheZhangHistoryActivity history = open(intent.putExtra("who_user_id", zhang).putExtra("who_name", "张三"));
        RecyclerView list = history.findViewById(R.id.listv);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        LedgerTest.failedLoadMoreThenAgain(history);
        waitFor(() -> list.getAdapter().getItemCount() == 21);

        TabLayout tabs = history.findViewById(R.id.collection_tabl);
        tabs.getTabAt(1).view.performClick();
        // Switching tab drops the appended row and reloads page 1 only.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        LedgerTest.pull(history, true);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(0);
        LedgerTest.tapRow(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbt).performClick();
        // The settled row drops out of the pending tab and the reload starts again at page 1, so
        // 21−1 = 20 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && !rows(list).contains("已结"));

        tabs.getTabAt(0).view.performClick();
        waitFor(() -> rows(list).contains("已结"));
        LedgerTest.pull(history, true);
        // The all tab lists settled entries too, and loading more again appends the 21st row.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        click(history, R.id.shezhangll);
        LedgerTest.pick(history, 1);
        // Picking another person reloads from page 1 with that person's single credit.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && rows(list).contains("赊账(待结)—>李四"));
    }

    /** Goods sales statistics: goods sold in the range with the stock left; a custom range narrows it; a row opens its stock movements. */
    @Test
    public void goodsSalesStatistics() throws Exception {
        signIn();
        // Stock starts at 100 units and 50 weight; each sale below takes 1 unit and 0.5 weight, so
        // five sales leave 95 and 47.5.
        api("/shouzhiName/addshouzhiName.do", "type", "1", "name", "苹果", "numbers", "100", "weight", "50");
        entry(1, "苹果", 1, "", TODAY, 30);
        entry(1, "苹果", 2, "", TODAY, 12);
        entry(1, "苹果", 1, "", TODAY.minusDays(1), 8);
        entry(1, "苹果", 1, "", TODAY.minusDays(3), 5);
        entry(1, "苹果", 1, "", TODAY.minusDays(4), 2);

        GoodNameTongJi goods = open(GoodNameTongJi.class);
        RecyclerView list = goods.findViewById(R.id.listv);
        // Today has two sales: weight 2×0.5 = 1.0 and money 30+12 = 42. Both pay types count, and
        // the stock shown stays the same whatever range is chosen.
        waitRows(list, "苹果\n库存：95\n重量47.5\n2\n1.0\n42.0\n");
        between(goods, TODAY.minusDays(3), TODAY.minusDays(1));
        // The range from 3 to 1 days ago holds 8+5 = 13 and leaves out today and 4 days ago.
        waitRows(list, "苹果\n库存：95\n重量47.5\n2\n1.0\n13.0\n");

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent stock = started(goods);
        assertEquals(KuCunListActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("苹果", stock.getStringExtra("name"));
    }

    /** Both statistics screens, signed out: the server's 401 sends the user to the password login. */
    @Test
    public void statisticsSignedOutAskForLogin() {
        for (Class<?> screen : new Class<?>[]{ContactSheZhangTongJi.class, GoodNameTongJi.class}) {
            // Reset for each screen, so the latest toast is that screen's own.
            ShadowToast.reset();
            Activity a = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen));
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(LoginPassowrdActivity.class.getName(), started(a).getComponent().getClassName());
            assertEquals("需要登录", ShadowToast.getTextOfLatestToast().substring(0, 4));
        }
    }
}
