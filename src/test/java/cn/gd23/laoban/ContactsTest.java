/*
 * Robolectric tests for the credit-people screens in their two modes. In managing mode, people are
 * added, filtered, edited and deleted; in picking mode, a tap returns the person to the bill entry
 * form. People are seeded and checked through the server API, so what the screens show is matched
 * against what getlist.do returns.
 */
package cn.gd23.laoban;

import static cn.gd23.laoban.GoodsTest.count;
import static cn.gd23.laoban.GoodsTest.ok;
import static cn.gd23.laoban.GoodsTest.returnResult;
import static cn.gd23.laoban.GoodsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import cn.gd23.laoban.activity.AddSezhangRenActivity;
import cn.gd23.laoban.activity.AddZhangDanActivity;
import cn.gd23.laoban.activity.SezhangRenInfoActivity;
import cn.gd23.laoban.activity.SezhangRengActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ContactsTest extends AppCase {

    /** Credit people, managed (isgl): add a person, filter by name, open the details, update, delete. */
    @Test
    public void creditPeopleAddFilterUpdateDelete() throws Exception {
        signIn();
        // 李四 is seeded first so that the name filter and the delete both have someone who must
        // stay.
        api("/contactsUsers/addUser.do", "who_name", "李四", "mobile", "13900000002");
        SezhangRengActivity people = open(new Intent(RuntimeEnvironment.getApplication(), SezhangRengActivity.class)
                .putExtra("isgl", true));
        waitFor(() -> count(people) == 1);
        click(people, R.id.addshouru);
        AddSezhangRenActivity add = open(started(people));
        // An empty form is refused with a toast asking for the name.
        click(add, R.id.addszr);
        waitForToast("请输入赊账人姓名");
        type(add, R.id.name, "张三");
        type(add, R.id.mobile, "13900000001");
        type(add, R.id.address, "城东");
        type(add, R.id.markv, "老客户");
        click(add, R.id.addszr);
        waitForToast("添加成功！");
        assertTrue(add.isFinishing());

        // Filtering by 张 leaves only 张三. The row reads name, then mobile with the remark in
        // brackets, then address.
        type(people, R.id.name, "张");
        waitFor(() -> count(people) == 1 && texts(row(people, 0)).startsWith("张三"));
        assertEquals("张三\n13900000001(老客户)\n城东\n", texts(row(people, 0)));
        row(people, 0).performClick();
        // The details intent is kept so that the same person can be reopened for the delete after
        // the update has finished the first screen.
        Intent details = started(people);
        SezhangRenInfoActivity info = open(details);
        assertEquals("13900000001", text(info, R.id.mobile));
        type(info, R.id.mobile, "13900000009");
        click(info, R.id.addszr);
        waitForToast("提交成功！");
        assertTrue(info.isFinishing());
        // The new mobile is checked on the server, not only on screen.
        assertEquals("13900000009", people("张").getJSONObject(0).getString("mobile"));

        info = open(details);
        click(info, R.id.baocun_bt);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除 \"张三\"赊账人", GoodsTest.label(confirm, R.id.dialog_common_message));
        ok(confirm);
        waitForToast("删除成功！");
        assertTrue(info.isFinishing());
        // An empty name returns every person, so only 李四 must remain.
        JSONArray left = people("");
        assertEquals(1, left.length());
        assertEquals("李四", left.getJSONObject(0).getString("who_name"));
    }

    /** Credit people, picking (no isgl): the tapped person goes back to the entry form. */
    @Test
    public void pickedPersonFillsTheEntryForm() throws Exception {
        signIn();
        api("/contactsUsers/addUser.do", "who_name", "张三", "mobile", "13900000001", "address", "城东");
        AddZhangDanActivity form = open(AddZhangDanActivity.class);
        click(form, R.id.lianxir);
        Intent request = started(form);
        SezhangRengActivity people = open(request);
        assertEquals("选择赊账人", text(people, R.id.title));
        // Row 0 is the only person seeded here, and the form shows name and phone behind their
        // labels.
        row(people, 0).performClick();
        returnResult(form, request, people);
        assertEquals("赊账人姓名：张三", text(form, R.id.szrname));
        assertEquals("赊账人电话：13900000001", text(form, R.id.szrmobile));
    }

    /**
     * Asks the server for the people whose name matches; the empty string returns all of them, as
     * the delete test relies on.
     */
    static JSONArray people(String name) throws Exception {
        return api("/contactsUsers/getlist.do", "name", name).getJSONArray("data");
    }
}
