/*
 * Edits one existing income or expense record passed in through the intent and saves the changes
 * back to the server. onCreate fills the form from that record, showing the income panel when its
 * type is 1 or the expense panel when it is 2. It also starts loading the payment-method list that
 * the payment dialog needs. Taps open date dialogs, the payment-method dialog, or child activities
 * whose results come back through onActivityResult into the same fields. Each save button checks
 * its panel's fields and posts them with the record's szid and the stored token; success closes
 * the screen. Fields without a suffix serve the income panel and fields ending in 2 serve the
 * expense panel.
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
import cn.gd23.laoban.Bean.ShouZHiLiseBean;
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UpZhangDanActivity extends BaseActivity implements View.OnClickListener {
    TextView paydatettextv2V;
    TextView paytextv2V;
    EditText mollys2V;
    EditText numbers2V;
    TextView mark2V;
    /**
     * Payment-method code for the expense panel, set from the record and from the payment dialog;
     * toUpShouru2 posts it as pay_type.
     */
    int paywayCode2;
    TextView name2V;
    TextView paydatettextvV;
    TextView paytextvV;
    TextView mollysV;
    TextView numbersV;
    TextView markV;
    /**
     * The record being edited, read from the "date" extra; initView copies its values into the
     * panel that matches its type.
     */
    ShouZHiLiseBean.DataBean.ListBean obj;
    /**
     * Server id of the record; both save methods send it as szid, so the edit applies to this row
     * rather than creating a new one.
     */
    long szid;
    TextView szrmobileV;
    TextView szrnameV;
    TextView szraddressV;
    View lianxirV;
    View lianxir2V;
    TextView whonameV;
    View zhichullV;
    View shourullV;
    TextView weightV;
    /**
     * 1 selects the income panel and 2 the expense panel. It starts as 1, but initView replaces it
     * with the record's own type, and it is posted unchanged as shouzhiType.
     */
    int shouzhiType = 1;
    /**
     * A single payment dialog shared by both payment buttons; it is built on first open and reused
     * afterwards.
     */
    MyDialog mydialogfenlei;
    /**
     * Payment methods loaded by getpayWhy; it stays null until a response parses, and the payment
     * handlers check for that before building the dialog.
     */
    PayWayBean payWayBean;
    /**
     * Gives today's date as yyyy-MM-dd for the default date labels; formatDate builds the same
     * shape for picked dates.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Payment-method code for the income panel; code 4 is the credit case, which also needs a
     * chosen contact before saving.
     */
    int paywayCode;
    /**
     * Credit contact for the income panel. It comes from the record and is replaced when a contact
     * is picked (request 2222), and toUPShouru posts all three values.
     */
    String who_name;
    String who_Mobile;
    String who_user_id;
    View szrllV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.up_zhangdan_activity);
        setMyTitle("编辑记账");

        // Must run after setContentView, because it looks up views in that layout. getpayWhy then
        // starts the payment-method request in the background.
        initView();
        getpayWhy();

    }

    private void initView() {

        // The caller passes the list row under the key "date", and every field below is filled
        // from this object.
        obj = (ShouZHiLiseBean.DataBean.ListBean) getIntent().getSerializableExtra("date");


        findViewById(R.id.zcll).setOnClickListener(this);
        findViewById(R.id.namell).setOnClickListener(this);
        findViewById(R.id.paytext).setOnClickListener(this);
        findViewById(R.id.paytext2).setOnClickListener(this);
        findViewById(R.id.addshouru).setOnClickListener(this);
        findViewById(R.id.addshouru2).setOnClickListener(this);
        findViewById(R.id.paydate).setOnClickListener(this);
        findViewById(R.id.paydate2).setOnClickListener(this);
        shourullV=findViewById(R.id.shourull);
        paydatettextvV = findViewById(R.id.paydatettextv);
        paydatettextv2V = findViewById(R.id.paydatettextv2);
        weightV = findViewById(R.id.zhongliang);
        // Both date labels default to today; the branch below then overwrites only the visible
        // panel's date with the record's date.
        paydatettextvV.setText(simpleDateFormat.format(new Date()));
        paydatettextv2V.setText(simpleDateFormat.format(new Date()));

        lianxir2V=  findViewById(R.id.lianxir2);
        zhichullV=  findViewById(R.id.zhichull);
        lianxirV = findViewById(R.id.lianxir);
        paytextvV = findViewById(R.id.paytextv);
        whonameV = findViewById(R.id.whoname);
        paytextv2V = findViewById(R.id.paytextv2);

        name2V = findViewById(R.id.name2);
        name2V.setOnClickListener(this);
        nameV = findViewById(R.id.name);
        numbersV = findViewById(R.id.numbers);
        numbers2V = findViewById(R.id.numbers2);
        mollysV = findViewById(R.id.mollys);
        mollys2V = findViewById(R.id.mollys2);
        markV = findViewById(R.id.mark);
        mark2V = findViewById(R.id.mark2);
        szrllV = findViewById(R.id.szrll);
        szrmobileV = findViewById(R.id.szrmobile);
        szrnameV = findViewById(R.id.szrname);
        szraddressV = findViewById(R.id.szraddress);
        lianxirV.setOnClickListener(this);

        // The record's type decides which panel is shown and filled; a type other than 1 or 2
        // leaves both panels in their layout state with today's date.
        shouzhiType = obj.getShouzhi_type();
        szid = obj.getSzid();
        if (shouzhiType == 1) {
            shourullV.setVisibility(View.VISIBLE);
            zhichullV.setVisibility(View.GONE);
            nameV.setText(obj.getWhy_pay());
            numbersV.setText(obj.getNumber() + "");
            mollysV.setText(obj.getMoney_all() + "");
            weightV.setText(obj.getWeight() + "");

            markV.setText(obj.getMark());
            paydatettextvV.setText(obj.getDate());
            who_name = obj.getWho_name();
            who_Mobile = obj.getWho_mobile();
            who_user_id = obj.getWho_user_id();

            // Code-to-label mapping: 1 cash, 2 WeChat, 3 Alipay, 4 credit, 5 bank transfer. Any
            // other code leaves the label unchanged.
            paywayCode = obj.getPay_type();
            if (1 == paywayCode) {
                paytextvV.setText("现金");
            } else if (2 == paywayCode) {
                paytextvV.setText("微信");
            } else if (3 == paywayCode) {
                paytextvV.setText("支付宝");
            } else if (4 == paywayCode) {
                paytextvV.setText("赊账");
            } else if (5 == paywayCode) {
                paytextvV.setText("银行转账");
            }


        } else if (2 == shouzhiType) {
            // Expense panel: it has no weight field, and the credit party is the plain name in
            // whonameV rather than a picked contact.
            shourullV.setVisibility(View.GONE);
            zhichullV.setVisibility(View.VISIBLE);
            name2V.setText(obj.getWhy_pay());
            numbers2V.setText(obj.getNumber() + "");
            mollys2V.setText(obj.getMoney_all() + "");

            mark2V.setText(obj.getMark());
            paydatettextv2V.setText(obj.getDate());
            whonameV.setText(obj.getWho_name());
            // Uses the same code-to-label mapping as the income branch, written to the expense
            // label.
            paywayCode2 = obj.getPay_type();

            if (1 == paywayCode2) {
                paytextv2V.setText("现金");
            } else if (2 == paywayCode2) {
                paytextv2V.setText("微信");
            } else if (3 == paywayCode2) {
                paytextv2V.setText("支付宝");
            } else if (4 == paywayCode2) {
                paytextv2V.setText("赊账");
            } else if (5 == paywayCode2) {
                paytextv2V.setText("银行转账");
            }

        }
    }

    //payWayBean
    private void getpayWhy() {

        // OkGo returns the list cached under "getpayTypeList" first, then refreshes it from the
        // network.
        GetRequest<String> stringGetRequest = OkGo.<String>get(API_URL.getpayTypeList).tag(this);
        stringGetRequest
                .cacheKey("getpayTypeList")
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("get", body);
                        // Both the HTTP status and the body's own code are checked. On a 200
                        // response whose body code is not 200, the parsed bean is still kept in
                        // payWayBean, so the dialog can open with it, and the server message is
                        // shown.
                        if (response.code() == 200) {
                            payWayBean = JsonUtils.deserialize(body, PayWayBean.class);
                            if (payWayBean.getCode() != 200) {
                                Toast.makeText(UpZhangDanActivity.this, payWayBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(UpZhangDanActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            String body = response.body();
                            Log.e("get onError", "" + body);
                        }
                        Toast.makeText(UpZhangDanActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    TextView nameV;

    /**
     * Checks the income panel top-down and stops at the first empty field with a toast: name,
     * quantity, amount, date, then payment label. For credit (code 4) it also requires
     * who_user_id. Only then does it post.
     */
    void toUPShouru() {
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
        // Sends every income field, including weight and all three contact values, with the stored
        // token in the header.
        PostRequest<String> stringPostRequest = OkGo.<String>post(API_URL.uPShouzhi).tag(this)
                .params("szid", szid)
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
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.e("get", body);
                // Body code 200 shows a toast and closes this screen. A body error shows the
                // server message and keeps the form open.
                if (response.code() == 200) {
                    BooleBean booleBean = JsonUtils.deserialize(body, BooleBean.class);
                    if (booleBean.getCode() == 200) {

                        Toast.makeText(UpZhangDanActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(UpZhangDanActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 401) {
                    Toast.makeText(UpZhangDanActivity.this, "需要登录" + response.message(), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(UpZhangDanActivity.this, LoginPassowrdActivity.class);

                    startActivity(intent);
                } else {
                    Toast.makeText(UpZhangDanActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response != null) {
                    String body = response.body();
                    Log.e("get onError", "" + body);
                }
                Toast.makeText(UpZhangDanActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Expense counterpart of toUPShouru: it checks name, amount, date and payment label, but not
     * quantity, and posts the expense-panel values.
     */
    void toUpShouru2() {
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
        // Unlike the income post, this sends no weight, who_mobile or who_user_id; who_name comes
        // straight from the text field.
        PostRequest<String> stringPostRequest = OkGo.<String>post(API_URL.uPShouzhi).tag(this)
                .params("szid", szid)
                .params("shouzhiType", shouzhiType)
                .params("why_pay", name2V.getText().toString())
                .params("number", numbers2V.getText().toString())
                .params("money_all", mollys2V.getText().toString())
                .params("pay_type", paywayCode2)
                .params("mark", mark2V.getText().toString())
                .params("date", paydatettextv2V.getText().toString())
                .params("who_name", whonameV.getText().toString())
                .headers("token", SpCache.getToken())
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.e("get", body);
                if (response.code() == 200) {
                    BooleBean booleBean = JsonUtils.deserialize(body, BooleBean.class);
                    if (booleBean.getCode() == 200) {
                        Toast.makeText(UpZhangDanActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(UpZhangDanActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 401) {
                    Toast.makeText(UpZhangDanActivity.this, "需要登录" + response.message(), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(UpZhangDanActivity.this, LoginPassowrdActivity.class);

                    startActivity(intent);
                } else {
                    Toast.makeText(UpZhangDanActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response != null) {
                    String body = response.body();
                    Log.e("get onError", "" + body);
                }
                Toast.makeText(UpZhangDanActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Zero-pads month and day to two digits. For example, year y, month 3 and day 7 give y +
     * "-03-07", which matches the SimpleDateFormat pattern used for defaults.
     */
    private String formatDate(int year, int monthOfYear, int dayOfMonth) {
        String monthDay = String.format(Locale.getDefault(), "%02d-%02d", monthOfYear, dayOfMonth);
        return year + "-" + monthDay;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paydate:
                Calendar now = Calendar.getInstance();
                // The dialog opens on today's date with no date-set listener. The positive button
                // is reached only after show(), because the button does not exist before the
                // dialog is shown.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, null, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                // 当用户选择完日期，并点击了“完成”按钮的时候，记录日期，并在界面上展示。
                datePickerDialog.show();
                // Replacing the button's listener stops the dialog from closing itself, so this
                // handler reads the picker and dismisses it by hand.
                datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int year = datePickerDialog.getDatePicker().getYear();
                        // DatePicker months are zero-based, so 0 for the first month becomes 1
                        // before formatting.
                        int month = datePickerDialog.getDatePicker().getMonth() + 1;
                        int day = datePickerDialog.getDatePicker().getDayOfMonth();

                        paydatettextvV.setText(formatDate(year, month, day));
                        datePickerDialog.dismiss();
                    }
                });
                break;
            case R.id.paydate2:
                Calendar now2 = Calendar.getInstance();
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(this, null, now2.get(Calendar.YEAR),
                        now2.get(Calendar.MONTH),
                        now2.get(Calendar.DAY_OF_MONTH));
                // 当用户选择完日期，并点击了“完成”按钮的时候，记录日期，并在界面上展示。
                datePickerDialog2.show();
                // Same handling as the income date button, but the result is written to the
                // expense date label.
                datePickerDialog2.getButton(DatePickerDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int year = datePickerDialog2.getDatePicker().getYear();
                        int month = datePickerDialog2.getDatePicker().getMonth() + 1;
                        int day = datePickerDialog2.getDatePicker().getDayOfMonth();
                        paydatettextv2V.setText(formatDate(year, month, day));
                        datePickerDialog2.dismiss();
                    }
                });
                break;
            // Tapping either the expense name text or its row opens the expense-item picker; the
            // chosen name returns under request 4444.
            case R.id.name2:
            case R.id.zcll:
                Intent intent2 = new Intent(this, ZhiChuXiangActivity.class);

                //通过Intent对象启动另外一个Activity
                intent2.putExtra("type", "1");
                startActivityForResult(intent2, 4444);
                break;

            // Opens the income-item picker; the chosen name returns under request 3333 and fills
            // nameV.
            case R.id.namell:
                Intent intent = new Intent(this, ShouRuXiangActivity.class);

                //通过Intent对象启动另外一个Activity
                intent.putExtra("type", "1");
                startActivityForResult(intent, 3333);

                break;

            case R.id.addshouru:
                toUPShouru();
                break;
            case R.id.addshouru2:
                toUpShouru2();
                break;
            case R.id.lianxir:
                // Opens the contact picker for the credit party; the result returns under request
                // 2222.
                startActivityForResult(new Intent(this, SezhangRengActivity.class), 2222);
                break;
            case R.id.paytext:
                if (null == payWayBean) {
                    // Not loaded yet, or the request failed: ask again instead of opening.
                    getpayWhy();
                    break;
                }
                // Built only on first open, with a listener that updates the income panel's
                // payment code and label.
                if (null == mydialogfenlei) {
                    mydialogfenlei = new MyDialog(this, payWayBean.getData(), new BaseRecyclerAdapter.MyItemClickListener() {
                        @Override
                        public void onItemClick(Object item) {

                            PayWayBean.DataBean payWay = (PayWayBean.DataBean) item;
                            String name = payWay.getName();
                            paywayCode = payWay.getCode();

                            paytextvV.setText(name);
                            mydialogfenlei.dismiss();
                            // Picking credit (code 4) shows the contact row so a contact can be
                            // chosen; any other method hides it again.
                            if (4 == paywayCode) {
                                lianxirV.setVisibility(View.VISIBLE);
                            } else {
                                lianxirV.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // Later opens reuse the same dialog and only reload its list from the latest
                    // payWayBean.
                    mydialogfenlei.danWeiAdapter.setList(payWayBean.getData());

                }
                mydialogfenlei.show();
                break;
            case R.id.paytext2:
                // As with the income button, tapping before the list has loaded only re-requests
                // it and does not open the dialog.
                if (null == payWayBean) {
                    getpayWhy();
                    break;
                }
                if (null == mydialogfenlei) {
                    // Built here only if the income button has not built it already; this listener
                    // writes to the expense panel's code and label.
                    mydialogfenlei = new MyDialog(this, payWayBean.getData(), new BaseRecyclerAdapter.MyItemClickListener() {
                        @Override
                        public void onItemClick(Object item) {

                            PayWayBean.DataBean payWay = (PayWayBean.DataBean) item;
                            String name = payWay.getName();
                            paywayCode2 = payWay.getCode();
                            paytextv2V.setText(name);
                            mydialogfenlei.dismiss();
                            // Credit on the expense side shows lianxir2V instead.
                            if (4 == paywayCode2) {
                                lianxir2V.setVisibility(View.VISIBLE);
                            } else {
                                lianxir2V.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    mydialogfenlei.danWeiAdapter.setList(payWayBean.getData());
                }
                mydialogfenlei.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Contact pick: the name, mobile and user id replace the credit fields that toUPShouru
        // posts, and the contact card is filled in and shown.
        if (requestCode == 2222 && resultCode == RESULT_OK) {
            if (data != null) {
                ContactsUsersBean.DataBean contact = (ContactsUsersBean.DataBean) data.getSerializableExtra("data");
                who_name = contact.getWho_name();
                who_Mobile = contact.getMobile();
                who_user_id = contact.getWho_user_id();

                szrnameV.setText("赊账人姓名：" + who_name);
                szrmobileV.setText("赊账人电话：" + who_Mobile);
                // An empty address shows a "none" placeholder instead of a bare label.
                if (TextUtils.isEmpty(contact.getAddress()))
                    szraddressV.setText("赊账人地址：无");
                else
                    szraddressV.setText("赊账人地址：" + contact.getAddress());

                szrllV.setVisibility(View.VISIBLE);
            }
        }else if (requestCode == 3333 && resultCode == RESULT_OK) {
            if (data != null) {
                // The item pickers also return their choice under the key "date"; only the name is
                // copied into the income name field.
                ShouzhiNameBean.DataBean nameItem = (ShouzhiNameBean.DataBean) data.getSerializableExtra("date");//ShouzhiNameBean
                nameV.setText( nameItem.getName());

            }
        } else if (requestCode == 4444 && resultCode == RESULT_OK) {
            if (data != null) {
                ShouzhiNameBean.DataBean nameItem = (ShouzhiNameBean.DataBean) data.getSerializableExtra("date");//ShouzhiNameBean
                // Expense-item result: its name replaces the expense name shown in name2V.
                name2V.setText( nameItem.getName());

            }
        }

    }
}
