/*
 * Robolectric tests for the credit list. Its first tab shows unpaid credit sales to customers and
 * its second our own debts, with a person filter, a settle dialog and a state popup for unpaid,
 * settled or all. Entries are seeded through LedgerTest helpers before the screen opens. The
 * paging test shows that a change of tab, state or person, and a settle, each reload the list from
 * page 1 at 20 rows a page.
 */
package cn.gd23.laoban;

import static cn.gd23.laoban.LedgerTest.TODAY;
import static cn.gd23.laoban.LedgerTest.count;
import static cn.gd23.laoban.LedgerTest.entry;
import static cn.gd23.laoban.LedgerTest.person;
import static cn.gd23.laoban.LedgerTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.activity.SheZhangListActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CreditListTest extends AppCase {

    /** Seeds 张三 (two unpaid credit sales), 李四 (one), a cash sale and a debt of our own; opens the list on 张三. */
    private SheZhangListActivity openOnZhang() throws Exception {
        signIn();
        String zhang = person("张三");
        String li = person("李四");
        entry(1, 4, "苹果", "20", TODAY, "who_user_id", zhang);
        entry(1, 4, "梨", "30", TODAY, "who_user_id", zhang);
        entry(1, 4, "桃", "10", TODAY, "who_user_id", li);
        entry(1, 1, "现金货", "8", TODAY);
        entry(2, 4, "进货", "15", TODAY, "who_name", "供应商");
        SheZhangListActivity credit = open(SheZhangListActivity.class);
        // The three rows on open are the three credit sales; the cash sale and the own debt do not
        // show on this tab.
        waitFor(() -> count(credit) == 3);
        click(credit, R.id.shezhangll);
        LedgerTest.pick(credit, 0);
        // Picking 张三 gives 待还 50.0 from 20 + 30 over his 2 entries.
        waitFor(() -> text(credit, R.id.daihuanqian).equals("(待还:50.0元 2笔)"));
        return credit;
    }

    /** Credit list: unpaid credit sales, narrowed to a picked person with the amount owed; the other tab lists our debts. */
    @Test
    public void creditListByPersonAndTabs() throws Exception {
        SheZhangListActivity credit = openOnZhang();
        assertEquals("张三", text(credit, R.id.szrname));
        waitFor(() -> count(credit) == 2);
        waitFor(() -> rows(credit).contains("赊账(待结)—>张三"));
        assertFalse(rows(credit).contains("桃"));

        ((TabLayout) credit.findViewById(R.id.collection_tabl)).getTabAt(1).select();
        waitFor(() -> rows(credit).contains("进货"));
        assertEquals(1, count(credit));
        assertTrue(rows(credit).contains("赊账(待结)—>供应商"));
        assertEquals(View.GONE, credit.findViewById(R.id.shezhangll).getVisibility());
    }

    /** Settling a row moves it from 待结 to 已结; the state popup switches between unpaid, settled and all. */
    @Test
    public void settleMovesEntryBetweenStateFilters() throws Exception {
        SheZhangListActivity credit = openOnZhang();
        waitFor(() -> count(credit) == 2);
        // Settling row 0 drops it from the unpaid list and leaves 苹果, so the settled row was 梨.
        LedgerTest.tapRow(credit.findViewById(R.id.listv), 0);
        Dialog settle = ShadowDialog.getLatestDialog();
        assertEquals("姓名：张三", ((android.widget.TextView) settle.findViewById(R.id.username)).getText().toString());
        settle.findViewById(R.id.okbt).performClick();
        waitFor(() -> count(credit) == 1);
        assertTrue(rows(credit).contains("苹果"));

        // Under 已结 the settled 梨 shows and the title reads 已结. Tapping it opens no new dialog, so
        // the latest dialog is still the earlier settle one.
        state(credit, R.id.yijiev);
        waitFor(() -> rows(credit).contains("赊账(已结)—>张三"));
        assertEquals("已结", text(credit, R.id.title_bar_right_iv));
        assertEquals(1, count(credit));
        assertTrue(rows(credit).contains("梨"));
        LedgerTest.tapRow(credit.findViewById(R.id.listv), 0);
        assertEquals(settle, ShadowDialog.getLatestDialog());

        // 全部 shows both rows again, the unsettled one still marked 待结.
        state(credit, R.id.alljie);
        waitFor(() -> count(credit) == 2);
        assertTrue(rows(credit).contains("赊账(待结)—>张三"));
        assertEquals("全部", text(credit, R.id.title_bar_right_iv));

        // On 对外欠款, after a person was picked, a settle reloads that tab's unpaid rows.
        entry(2, 4, "运费", "5", TODAY, "who_name", "供应商");
        state(credit, R.id.daijiev);
        waitFor(() -> count(credit) == 1);
        ((TabLayout) credit.findViewById(R.id.collection_tabl)).getTabAt(1).select();
        waitFor(() -> count(credit) == 2 && rows(credit).contains("运费"));
        LedgerTest.tapRow(credit.findViewById(R.id.listv), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbt).performClick();
        waitFor(() -> count(credit) == 1);
        assertTrue(rows(credit).contains("赊账(待结)—>供应商"));
    }

    /** Past page 1: a failed load-more is asked again; a tab, a state, a person and a settle start at page 1. */
    @Test
    public void pagedListRestartsAtPageOne() throws Exception {
        signIn();
        String zhang = person("张三");
        // 21 sales to 张三 make one more than a page: the first load shows 20, and the 21st only
        // arrives by load-more.
        for (int i = 1; i <= 21; i++) entry(1, 4, "货" + i, "" + i, TODAY, "who_user_id", zhang);
        entry(2, 4, "进货", "15", TODAY, "who_name", "供应商");
        SheZhangListActivity credit = open(SheZhangListActivity.class);
        waitFor(() -> count(credit) == 20);
        // The failed load-more must not skip the page: asking again brings the count to 21.
        LedgerTest.failedLoadMoreThenAgain(credit);
        waitFor(() -> count(credit) == 21);

        ((TabLayout) credit.findViewById(R.id.collection_tabl)).getTabAt(1).select();
        waitFor(() -> count(credit) == 1 && rows(credit).contains("进货"));
        ((TabLayout) credit.findViewById(R.id.collection_tabl)).getTabAt(0).select();
        // Back on tab 0 the list restarts at 20 and needs another pull to reach 21.
        waitFor(() -> count(credit) == 20);
        LedgerTest.pull(credit, true);
        waitFor(() -> count(credit) == 21);
        // The state, the person and the settle each reset to page 1, shown by the count dropping
        // back to 20 before the next pull.
        state(credit, R.id.alljie);
        waitFor(() -> count(credit) == 20);
        LedgerTest.pull(credit, true);
        waitFor(() -> count(credit) == 21);
        click(credit, R.id.shezhangll);
        LedgerTest.pick(credit, 0);
        waitFor(() -> count(credit) == 20);
        LedgerTest.pull(credit, true);
        waitFor(() -> count(credit) == 21);
        ((RecyclerView) credit.findViewById(R.id.listv)).scrollToPosition(0);
        LedgerTest.tapRow(credit.findViewById(R.id.listv), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbt).performClick();
        waitFor(() -> count(credit) == 20 && rows(credit).contains("赊账(已结)—>张三"));
    }

    /**
     * Opens the state popup from the title's right text, taps the option with this id and checks
     * that the popup closed itself.
     */
    private static void state(SheZhangListActivity credit, int id) {
        click(credit, R.id.title_bar_right_iv);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(id).performClick();
        assertFalse(pop.isShowing());
    }
}
