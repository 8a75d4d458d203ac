/*
 * Records one income or expense entry. setType shows one of two panels and sets shouzhiType, which
 * both submit methods send. On create it loads payment methods into payWayBean; picking one fills
 * the visible panel's code and label, and code 4 reveals a contact picker. Item names and contacts
 * come back through onActivityResult under request codes 2222, 3333 and 4444. toAddShouru and
 * toAddShouru2 each validate their own panel, post to API_URL.addShouzhi and share addCallback,
 * which finishes the screen on success.
 */
package cn.gd23.laoban.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gd23.laoban.Adapter.BaseRecyclerAdapter;
import cn.gd23.laoban.Bean.BooleBean;
import cn.gd23.laoban.Bean.ContactsUsersBean;
import cn.gd23.laoban.Bean.PayWayBean;
import cn.gd23.laoban.Bean.ShouzhiNameBean;
import cn.gd23.laoban.R;
import cn.gd23.laoban.diog.MyDialog;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * New entry on UpZhangDanActivity's form: the tabs shourutab/zhichutab switch between the income
 * panel (shouzhiType 1) and the expense panel (2).
 */
public class AddZhangDanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Income panel fields, read by toAddShouru.
     */
    TextView nameV, numbersV, mollysV, weightV, markV, paydatettextvV, paytextvV;
    /**
     * Expense panel labels, plus whoname, the typed name of the other party that is required when
     * paywayCode2 is 4.
     */
    TextView name2V, mark2V, paydatettextv2V, paytextv2V, whonameV;
    /**
     * Editable number and amount of the expense panel; the number is optional here, unlike on the
     * income panel.
     */
    EditText numbers2V, mollys2V;
    TextView szrnameV, szrmobileV, szraddressV, shourutabV, zhichutabV;
    /**
     * Panels and contact rows toggled by setType, by the payment pick and by the contact result.
     */
    View shourullV, zhichullV, lianxirV, lianxir2V, szrllV;
    /**
     * Read at submit time and inside the payment dialog's listener, so switching tabs changes
     * which panel the next payment pick fills.
     */
    int shouzhiType = 1;
    /**
     * Payment codes picked for each panel; 0 until a pick is made, and 4 makes a contact required.
     */
    int paywayCode, paywayCode2;
    /**
     * Contact chosen on the contacts screen under request 2222; each stays null until a contact
     * comes back.
     */
    String who_name, who_Mobile, who_user_id;
    /**
     * Created on the first payment pick and reused; later opens refresh its list from payWayBean.
     */
    MyDialog mydialogfenlei;
    /**
     * Last parsed payment-method response; null until getpayWhy parses one.
     */
    PayWayBean payWayBean;
    /**
     * Format of both date labels and so of the date parameter; showDate writes the same pattern by
     * hand.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_zhangdan_activity);
        setMyTitle("记一笔");
        initView();
        // Fetched up front so the payment dialog can open at once; if the list has not arrived, a
        // tap on a payment label fetches it again.
        getpayWhy();
    }

    private void initView() {
        // Taps on the name rows, payment labels, submit buttons, date rows, contact row and both
        // tabs all go to onClick.
        int[] clicks = {R.id.zcll, R.id.name2, R.id.namell, R.id.paytext, R.id.paytext2, R.id.addshouru,
                R.id.addshouru2, R.id.paydate, R.id.paydate2, R.id.lianxir, R.id.shourutab, R.id.zhichutab};
        for (int id : clicks) {
            findViewById(id).setOnClickListener(this);
        }
        // Made visible so the income and expense tabs appear.
        findViewById(R.id.typell).setVisibility(View.VISIBLE);
        shourutabV = findViewById(R.id.shourutab);
        zhichutabV = findViewById(R.id.zhichutab);
        shourullV = findViewById(R.id.shourull);
        zhichullV = findViewById(R.id.zhichull);
        lianxirV = findViewById(R.id.lianxir);
        lianxir2V = findViewById(R.id.lianxir2);
        szrllV = findViewById(R.id.szrll);
        nameV = findViewById(R.id.name);
        numbersV = findViewById(R.id.numbers);
        mollysV = findViewById(R.id.mollys);
        weightV = findViewById(R.id.zhongliang);
        markV = findViewById(R.id.mark);
        paydatettextvV = findViewById(R.id.paydatettextv);
        paytextvV = findViewById(R.id.paytextv);
        name2V = findViewById(R.id.name2);
        numbers2V = findViewById(R.id.numbers2);
        mollys2V = findViewById(R.id.mollys2);
        mark2V = findViewById(R.id.mark2);
        paydatettextv2V = findViewById(R.id.paydatettextv2);
        paytextv2V = findViewById(R.id.paytextv2);
        whonameV = findViewById(R.id.whoname);
        szrnameV = findViewById(R.id.szrname);
        szrmobileV = findViewById(R.id.szrmobile);
        szraddressV = findViewById(R.id.szraddress);
        // Both dates default to today, so the date check passes without opening the picker.
        paydatettextvV.setText(simpleDateFormat.format(new Date()));
        paydatettextv2V.setText(simpleDateFormat.format(new Date()));
        // Starts on the income panel, whatever visibility the layout gives the panels.
        setType(1);
    }

    /**
     * Any type other than 1 or 2 hides both panels and greys both tabs, but is still stored in
     * shouzhiType.
     */
    private void setType(int type) {
        shouzhiType = type;
        shourullV.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        zhichullV.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        // The selected tab takes app_lan and the other takes c555.
        shourutabV.setTextColor(getResources().getColor(type == 1 ? R.color.app_lan : R.color.c555));
        zhichutabV.setTextColor(getResources().getColor(type == 2 ? R.color.app_lan : R.color.c555));
    }

    /**
     * Loads the payment-method list into payWayBean; only onSuccess assigns it, so after a failed
     * request it keeps its previous value.
     */
    private void getpayWhy() {
        // FIRST_CACHE_THEN_REQUEST with the key getpayTypeList lets OkGo keep a stored copy of the
        // list and refresh it from the network.
        OkGo.<String>get(API_URL.getpayTypeList).tag(this)
                .cacheKey("getpayTypeList")
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("get", body);
                        if (response.code() == 200) {
                            payWayBean = JsonUtils.deserialize(body, PayWayBean.class);
                            // payWayBean stays assigned even when its code is not 200; only the
                            // server's message is shown.
                            if (payWayBean.getCode() != 200) {
                                Toast.makeText(AddZhangDanActivity.this, payWayBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AddZhangDanActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", "" + response.body());
                        }
                        Toast.makeText(AddZhangDanActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Submits the income panel. The checks run in order and stop at the first gap: name, number,
     * amount, date, payment label, and, when the payment code is 4, a contact chosen on the
     * contacts screen.
     */
    void toAddShouru() {
        if (TextUtils.isEmpty(nameV.getText().toString())) {
            Toast.makeText(this, "请输入收入项名称", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(numbersV.getText().toString())) {
            Toast.makeText(this, "请输入货品数量", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(mollysV.getText().toString())) {
            Toast.makeText(this, "请输入货品金额", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(paydatettextvV.getText().toString())) {
            Toast.makeText(this, "请选择时间", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(paytextvV.getText().toString())) {
            Toast.makeText(this, "请选择支付方式", Toast.LENGTH_LONG).show();
            return;
        } else if (4 == paywayCode && TextUtils.isEmpty(who_user_id)) {
            Toast.makeText(this, "请选择赊账人", Toast.LENGTH_LONG).show();
            return;
        }
        // Weight and note are optional and go as typed; the contact fields come from
        // onActivityResult rather than from text views, and are sent as they stand when the code
        // is not 4.
        OkGo.<String>post(API_URL.addShouzhi).tag(this)
                .params("shouzhiType", shouzhiType)
                .params("why_pay", nameV.getText().toString())
                .params("number", numbersV.getText().toString())
                .params("money_all", mollysV.getText().toString())
                .params("pay_type", paywayCode)
                .params("weight", weightV.getText().toString())
                .params("mark", markV.getText().toString())
                .params("date", paydatettextvV.getText().toString())
                .params("who_name", who_name)
                .params("who_mobile", who_Mobile)
                .params("who_user_id", who_user_id)
                .headers("token", SpCache.getToken())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(addCallback());
    }

    /**
     * Submits the expense panel with the same endpoint and callback as the income panel; the
     * number may be left empty.
     */
    void toAddShouru2() {
        if (TextUtils.isEmpty(name2V.getText().toString())) {
            Toast.makeText(this, "请输入支出项名称", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(mollys2V.getText().toString())) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(paydatettextv2V.getText().toString())) {
            Toast.makeText(this, "请选择时间", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(paytextv2V.getText().toString())) {
            Toast.makeText(this, "请选择支付方式", Toast.LENGTH_LONG).show();
            return;
        } else if (4 == paywayCode2 && TextUtils.isEmpty(whonameV.getText().toString())) {
            Toast.makeText(this, "请输入被赊账人姓名", Toast.LENGTH_LONG).show();
            return;
        }
        // For code 4 this panel requires a typed whoname instead of a chosen contact, and it sends
        // no weight, mobile or contact id.
        OkGo.<String>post(API_URL.addShouzhi).tag(this)
                .params("shouzhiType", shouzhiType)
                .params("why_pay", name2V.getText().toString())
                .params("number", numbers2V.getText().toString())
                .params("money_all", mollys2V.getText().toString())
                .params("pay_type", paywayCode2)
                .params("mark", mark2V.getText().toString())
                .params("date", paydatettextv2V.getText().toString())
                .params("who_name", whonameV.getText().toString())
                .headers("token", SpCache.getToken())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(addCallback());
    }

    /**
     * Builds a fresh callback for each submit. A BooleBean code of 200 finishes the screen and any
     * other code shows the server's message; HTTP 401 opens password login, and any other status
     * shows a network error.
     */
    private StringCallback addCallback() {
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.e("get", body);
                if (response.code() == 200) {
                    BooleBean booleBean = JsonUtils.deserialize(body, BooleBean.class);
                    if (booleBean.getCode() == 200) {
                        Toast.makeText(AddZhangDanActivity.this, "添加成功！", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(AddZhangDanActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 401) {
                    Toast.makeText(AddZhangDanActivity.this, "需要登录" + response.message(), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(AddZhangDanActivity.this, LoginPassowrdActivity.class));
                } else {
                    Toast.makeText(AddZhangDanActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response != null) {
                    Log.e("get onError", "" + response.body());
                }
                Toast.makeText(AddZhangDanActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Same picker as UpZhangDanActivity: the OK button is replaced after show() and writes yyyy-MM-dd.
     */
    private void showDate(final TextView target) {
        Calendar now = Calendar.getInstance();
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, null, now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // getButton returns null before show() creates the buttons, so the listener can only be
        // attached after it.
        datePickerDialog.show();
        // The dialog has no date-set listener, so this replacement reads the picker directly;
        // replacing the button's listener also drops the automatic dismiss, hence the dismiss
        // call.
        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = datePickerDialog.getDatePicker().getYear();
                // DatePicker months start at 0, so index 2 (March) becomes 3, and with day 5 the
                // text ends in -03-05.
                int month = datePickerDialog.getDatePicker().getMonth() + 1;
                int day = datePickerDialog.getDatePicker().getDayOfMonth();
                target.setText(year + "-" + String.format(Locale.getDefault(), "%02d-%02d", month, day));
                datePickerDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shourutab:
                setType(1);
                break;
            case R.id.zhichutab:
                setType(2);
                break;
            case R.id.paydate:
                showDate(paydatettextvV);
                break;
            case R.id.paydate2:
                showDate(paydatettextv2V);
                break;
            // Both the expense name label and its row open the expense item list, and the pick
            // returns under 4444.
            case R.id.name2:
            case R.id.zcll:
                Intent intent2 = new Intent(this, ZhiChuXiangActivity.class);
                intent2.putExtra("type", "1");
                startActivityForResult(intent2, 4444);
                break;
            // The income name row opens the income item list, and the pick returns under 3333.
            case R.id.namell:
                Intent intent = new Intent(this, ShouRuXiangActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 3333);
                break;
            case R.id.addshouru:
                toAddShouru();
                break;
            case R.id.addshouru2:
                toAddShouru2();
                break;
            // The contact row's choice returns under 2222 and fills who_name, who_Mobile and
            // who_user_id.
            case R.id.lianxir:
                startActivityForResult(new Intent(this, SezhangRengActivity.class), 2222);
                break;
            case R.id.paytext:
            case R.id.paytext2:
                // One dialog for both panels: the pick goes to the panel shown now.
                if (null == payWayBean) {
                    // Not loaded yet, or the request failed: ask again instead of opening.
                    getpayWhy();
                    break;
                }
                // Built on first use with the current list; the item listener reads shouzhiType
                // when an item is tapped, not when the dialog is built.
                if (null == mydialogfenlei) {
                    mydialogfenlei = new MyDialog(this, payWayBean.getData(), new BaseRecyclerAdapter.MyItemClickListener() {
                        @Override
                        public void onItemClick(Object item) {
                            PayWayBean.DataBean payWay = (PayWayBean.DataBean) item;
                            // Type 1 fills the income payment; any other type fills the expense
                            // payment.
                            if (shouzhiType == 1) {
                                paywayCode = payWay.getCode();
                                paytextvV.setText(payWay.getName());
                                // Code 4 reveals that panel's contact row and any other code hides
                                // it again, though a contact already chosen stays stored.
                                lianxirV.setVisibility(4 == paywayCode ? View.VISIBLE : View.GONE);
                            } else {
                                paywayCode2 = payWay.getCode();
                                paytextv2V.setText(payWay.getName());
                                lianxir2V.setVisibility(4 == paywayCode2 ? View.VISIBLE : View.GONE);
                            }
                            mydialogfenlei.dismiss();
                        }
                    });
                } else {
                    // Later opens push the latest payWayBean list into the existing dialog's
                    // adapter, so a refreshed list shows up.
                    mydialogfenlei.danWeiAdapter.setList(payWayBean.getData());
                }
                mydialogfenlei.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the form unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // 2222 carries a ContactsUsersBean.DataBean under the key data; it fills the contact
        // fields and shows their summary row, with a placeholder when the address is empty.
        if (requestCode == 2222) {
            ContactsUsersBean.DataBean contact = (ContactsUsersBean.DataBean) data.getSerializableExtra("data");
            who_name = contact.getWho_name();
            who_Mobile = contact.getMobile();
            who_user_id = contact.getWho_user_id();
            szrnameV.setText("赊账人姓名：" + who_name);
            szrmobileV.setText("赊账人电话：" + who_Mobile);
            szraddressV.setText("赊账人地址：" + (TextUtils.isEmpty(contact.getAddress()) ? "无" : contact.getAddress()));
            szrllV.setVisibility(View.VISIBLE);
        } else if (requestCode == 3333) {
            // 3333 and 4444 both carry a ShouzhiNameBean.DataBean under the key date, naming the
            // income or expense item.
            nameV.setText(((ShouzhiNameBean.DataBean) data.getSerializableExtra("date")).getName());
        } else if (requestCode == 4444) {
            name2V.setText(((ShouzhiNameBean.DataBean) data.getSerializableExtra("date")).getName());
        }
    }
}
