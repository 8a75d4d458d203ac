package cn.gd23.laoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.activity.AddZhangDanActivity;
import cn.gd23.laoban.activity.KuCunListActivity;
import cn.gd23.laoban.activity.ShouRuXiangActivity;
import cn.gd23.laoban.activity.ZhiChuXiangActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GoodsTest extends AppCase {

    /** Goods (type "2", as the home screen opens it): add a goods, add and take stock, delete by long press. */
    @Test
    public void goodsAddStockAndDelete() throws Exception {
        signIn();
        ShouRuXiangActivity goods = open(new Intent(RuntimeEnvironment.getApplication(), ShouRuXiangActivity.class)
                .putExtra("type", "2"));
        click(goods, R.id.addshouru);
        ok(dialog(R.id.dialog_common_message, "苹果", R.id.numberv, "10", R.id.weightv, "5"));
        waitForToast("添加成功");
        assertEquals("苹果\n库存剩余数量：10.0\n库存剩余重量：5.0\n", texts(row(goods, 0)));

        row(goods, 0).performClick();
        assertEquals("苹果", label(ShadowDialog.getLatestDialog(), R.id.titlev));
        ok(ShadowDialog.getLatestDialog());
        Dialog up = dialog(R.id.numberv, "3", R.id.weightv, "1.5", R.id.markv, "进货");
        assertEquals("加库存", label(up, R.id.dialog_common_ensure));
        ok(up);
        waitFor(() -> texts(row(goods, 0)).contains("库存剩余数量：13.0\n库存剩余重量：6.5"));

        row(goods, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_cancel).performClick();
        up = dialog(R.id.numberv, "4", R.id.weightv, "2", R.id.markv, "调货");
        assertEquals("减库存", label(up, R.id.dialog_common_ensure));
        ok(up);
        waitFor(() -> texts(row(goods, 0)).contains("库存剩余数量：9.0\n库存剩余重量：4.5"));
        // Taking the rest leaves no stock figures on the row.
        row(goods, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_cancel).performClick();
        ok(dialog(R.id.numberv, "9", R.id.weightv, "4.5", R.id.markv, "调货"));
        waitFor(() -> texts(row(goods, 0)).equals("苹果\n"));

        longPress(row(goods, 0));
        Dialog delete = ShadowDialog.getLatestDialog();
        assertEquals("是否要删除'苹果'?", label(delete, R.id.dialog_common_message));
        ok(delete);
        waitForToast("删除成功");
        waitFor(() -> count(goods) == 0);
        assertEquals(0, names("1").length());
    }

    /** Expense items: add one, then a tap (no type) offers to delete it. */
    @Test
    public void expenseItemsAddAndDelete() throws Exception {
        signIn();
        ZhiChuXiangActivity items = open(ZhiChuXiangActivity.class);
        click(items, R.id.addshouru);
        ok(dialog(R.id.dialog_common_message, "房租"));
        waitForToast("添加成功");
        // A long press offers the delete once; releasing it is no tap.
        int shown = ShadowDialog.getShownDialogs().size();
        longPress(row(items, 0).findViewById(R.id.name));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        row(items, 0).findViewById(R.id.name).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        assertEquals("是否要删除'房租'?", label(delete, R.id.dialog_common_message));
        ok(delete);
        waitForToast("删除成功");
        waitFor(() -> count(items) == 0);
        assertEquals(0, names("2").length());
    }

    /** Goods and expense items with type "1": the entry form's pickers get the tapped name back. */
    @Test
    public void pickersReturnTheNameToTheEntryForm() throws Exception {
        signIn();
        api("/shouzhiName/addshouzhiName.do", "type", "1", "name", "苹果");
        api("/shouzhiName/addshouzhiName.do", "type", "2", "name", "房租");
        AddZhangDanActivity form = open(AddZhangDanActivity.class);
        click(form, R.id.namell);
        Intent request = started(form);
        Activity goods = open(request);
        row(goods, 0).performClick();
        returnResult(form, request, goods);
        assertEquals("苹果", text(form, R.id.name));

        click(form, R.id.zhichutab);
        click(form, R.id.zcll);
        request = started(form);
        Activity items = open(request);
        row(items, 0).findViewById(R.id.name).performClick();
        returnResult(form, request, items);
        assertEquals("房租", text(form, R.id.name2));
    }

    /** Rule: an empty goods name and a duplicate expense item are refused with the server's message. */
    @Test
    public void emptyOrDuplicateNameRefused() throws Exception {
        signIn();
        api("/shouzhiName/addshouzhiName.do", "type", "2", "name", "房租");
        ShouRuXiangActivity goods = open(ShouRuXiangActivity.class);
        click(goods, R.id.addshouru);
        ok(dialog(R.id.numberv, "1"));
        waitForToast("名称不能为空");
        ZhiChuXiangActivity items = open(ZhiChuXiangActivity.class);
        click(items, R.id.addshouru);
        ok(dialog(R.id.dialog_common_message, "房租"));
        waitForToast("名称已存在");
        assertEquals(0, names("1").length());
        assertEquals(1, names("2").length());
    }

    /**
     * Stock rule and stock movements: a sale (income named after the goods) lowers its stock, an edited sale moves it again,
     * upKucun adds and takes; each is a movement, newest first, 20 a page.
     */
    @Test
    public void stockFollowsSalesAndChangesInMovements() throws Exception {
        signIn();
        api("/shouzhiName/addshouzhiName.do", "type", "1", "name", "苹果", "numbers", "30", "weight", "10");
        api("/shouzhi/addShouzhi.do", "shouzhi_type", "1", "why_pay", "苹果", "pay_type", "1", "number", "2",
                "weight", "1", "money_all", "30");
        String szid = api("/shouzhi/getShouzhiList.do", "shouzhi_type", "1").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("szid");
        api("/shouzhi/uPShouzhi.do", "szid", szid, "number", "3", "weight", "1.5", "money_all", "45");
        api("/kuCun/upKucun.do", "type", "1", "number", "5", "wight", "2", "name", "苹果", "mark", "进货");
        for (int i = 0; i < 19; i++) api("/kuCun/upKucun.do", "type", "2", "number", "1", "name", "苹果", "mark", "调货");

        KuCunListActivity moves = open(new Intent(RuntimeEnvironment.getApplication(), KuCunListActivity.class)
                .putExtra("name", "苹果"));
        waitFor(() -> count(moves) == 20);
        assertEquals("调货-苹果\n-1\n-0.0\n0.0\n余：13\n余：10.5\n", movement(moves, 0));
        assertEquals("进货-苹果\n+5\n+2.0\n0.0\n余：32\n余：10.5\n", movement(moves, 19));
        SmartRefreshLayout refresh = moves.findViewById(R.id.refreshLayout);
        // A load-more that fails (session gone) is asked for again by the next one.
        LedgerTest.failedLoadMoreThenAgain(moves);
        waitFor(() -> count(moves) == 22);
        assertEquals("销售-苹果\n-3\n-1.5\n45.0\n余：27\n余：8.5\n", movement(moves, 20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        waitForToast("无更多数据");
        assertEquals(22, count(moves));
    }

    /** A movement row's texts without its time. */
    static String movement(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.listv);
        list.scrollToPosition(position);
        return texts(row(screen, position)).replaceAll("\\d{4}-.*\n", "");
    }

    /** Presses the view, holds it past the long-press time and lifts, as a finger does. */
    static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JSONArray names(String type) throws Exception {
        return api("/shouzhiName/getlist.do", "type", type).getJSONArray("data");
    }

    static int count(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.listv)).getAdapter().getItemCount();
    }

    /** The laid-out row at this position, once the list holds it. */
    static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.listv);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The latest dialog, with these fields typed in. */
    static Dialog dialog(Object... idsAndTexts) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) d.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        return d;
    }

    static void ok(Dialog d) {
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialog_common_ensure).performClick();
    }

    static String label(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Hands the picker's result back to the screen that asked for it, as the system does. */
    static void returnResult(Activity caller, Intent request, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
