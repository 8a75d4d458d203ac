/*
 * Lists one person's credit records page by page, filtered by repayment state through three tabs
 * and by a date chosen in a picker, and lets the user settle an unpaid record. Every reload goes
 * through getdatelist, which reads the shared fields state, startTime and who_user_id. It replaces
 * or appends rows depending on the page it was asked for, and it winds the page counter back when
 * a load-more request fails or comes back empty. Tapping the header opens SezhangRengActivity as a
 * picker; the returned contact switches who_user_id and reloads both the record list and the
 * person's outstanding totals. Settling goes through JieqingDialog and then upSZstate, which
 * reloads from page 1 on success.
 */
package cn.gd23.laoban.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Adapter.BaseRecyclerAdapter;
import cn.gd23.laoban.Adapter.ShouZhiListAdapter;
import cn.gd23.laoban.Bean.BooleBean;
import cn.gd23.laoban.Bean.ContactsUsersBean;
import cn.gd23.laoban.Bean.DaiHuanBean;
import cn.gd23.laoban.Bean.ShouZHiLiseBean;
import cn.gd23.laoban.R;
import cn.gd23.laoban.diog.JieqingDialog;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SheZhangHistoryActivity extends BaseActivity implements View.OnClickListener {

    ShouZhiListAdapter shouZhiListAdapter;
    RecyclerView listvV;
    TextView szrnameV, daihuanqian, markvV, title_bar_right_iv;
    /**
     * Last page requested. It is raised before a load-more request and lowered again when that
     * page is empty or fails, so the next load-more asks for the same page again.
     */
    int page = 1;
    SmartRefreshLayout refreshLayoutV;
    TabLayout collection_tablV;
    /**
     * Date from the picker in year-MM-dd form, sent as "myYM". It stays unset until a date is
     * picked, and tab switches and refreshes keep it.
     */
    String startTime;
    /**
     * Repayment filter sent as "state": -1 for the first tab, and 0 and 1 for the second and third
     * tabs, as set by the tab listener.
     */
    int state = -1;
    /**
     * who_user_id starts from the "who_user_id" extra, while who_name and who_mark are filled only
     * from a contact returned by the picker.
     */
    String who_user_id, who_name, who_mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shezhang_history_list_activity);
        // The title takes the "who_name" extra directly, independent of the who_name field.
        setMyTitle("(" + getIntent().getStringExtra("who_name") + ")赊账明细");
        initView();
        // Only the record list is loaded at start; the header totals from getMouRenDaiHuan are
        // fetched only after a person is picked.
        getdatelist(page, who_user_id);
    }

    private void initView() {
        who_user_id = getIntent().getStringExtra("who_user_id");

        title_bar_right_iv = findViewById(R.id.title_bar_right_iv);
        title_bar_right_iv.setVisibility(View.VISIBLE);
        title_bar_right_iv.setText("选择日期");
        title_bar_right_iv.setOnClickListener(this);

        szrnameV = findViewById(R.id.szrname);
        daihuanqian = findViewById(R.id.daihuanqian);
        markvV = findViewById(R.id.markv);
        findViewById(R.id.shezhangll).setOnClickListener(this);

        listvV = findViewById(R.id.listv);
        listvV.setLayoutManager(new LinearLayoutManager(this));
        shouZhiListAdapter = new ShouZhiListAdapter(SheZhangHistoryActivity.this);
        listvV.setAdapter(shouZhiListAdapter);

        shouZhiListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                ShouZHiLiseBean.DataBean.ListBean entry = (ShouZHiLiseBean.DataBean.ListBean) object;
                // Only records with pay_type 4 and state 0 open the settle dialog; taps on any
                // other row do nothing.
                if (entry.getPay_type() == 4 && entry.getState() == 0) {

                    JieqingDialog jieqingDialog = new JieqingDialog(SheZhangHistoryActivity.this, new JieqingDialog.ResultOnclick() {
                        @Override
                        public void onclick(boolean issuc) {
                            if (issuc) {
                                long szid = entry.getSzid();
                                // The dialog reports a confirmation through issuc; only then is
                                // this record's szid sent to the server.
                                upSZstate(szid);
                            }
                        }
                    });
                    jieqingDialog.nameV.setText("事项：" + entry.getWhy_pay());
                    jieqingDialog.numberqianV.setText("金额：" + entry.getMoney_all() + "元,(数量：" + entry.getNumber() + ")");
                    jieqingDialog.usernameV.setText("姓名：" + entry.getWho_name());
                    // The phone line is filled in and made tappable only when a mobile number
                    // exists; otherwise it keeps whatever the dialog's layout shows.
                    if (!TextUtils.isEmpty(entry.getWho_mobile())) {
                        jieqingDialog.mobileV.setText("电话：" + entry.getWho_mobile());
                        jieqingDialog.mobileV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
                        jieqingDialog.mobileV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call.
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + entry.getWho_mobile()));
                                startActivity(intent);
                            }
                        });
                    }
                    jieqingDialog.show();
                }
            }
        });

        collection_tablV = findViewById(R.id.collection_tabl);
        collection_tablV.setTabTextColors(Color.BLACK, Color.parseColor("#1C9898"));
        collection_tablV.setSelectedTabIndicatorColor(Color.parseColor("#1C9898"));
        collection_tablV.addTab(collection_tablV.newTab().setText("全部"));
        collection_tablV.addTab(collection_tablV.newTab().setText("未还款"));
        collection_tablV.addTab(collection_tablV.newTab().setText("已还款"));
        // TabLayout selects the first tab added on its own before this listener is attached, so
        // setting up the tabs triggers no load; onCreate makes the first request. Tapping the tab
        // that is already selected goes to the empty onTabReselected and reloads nothing.
        collection_tablV.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String text = tab.getText().toString();
                Log.e("ddddd", text);
                // Tabs are matched by their text, so renaming a tab means changing these strings
                // too. A switch keeps the date and restarts at page 1.
                page = 1;
                if ("全部".equals(text)) {
                    state = -1;
                    getdatelist(page, who_user_id);
                } else if ("未还款".equals(text)) {
                    state = 0;
                    getdatelist(page, who_user_id);
                } else if ("已还款".equals(text)) {
                    state = 1;
                    getdatelist(page, who_user_id);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        refreshLayoutV = findViewById(R.id.refreshLayout);
        refreshLayoutV.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The indicator closes after the given delay of 1000 ms, independent of when the
                // request answers.
                refreshLayout.finishLoadmore(1000);
                // An empty or failed page lowers page again.
                page++;
                getdatelist(page, who_user_id);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);
                // Pull-to-refresh restarts at page 1 and keeps the current tab and date.
                page = 1;
                getdatelist(page, who_user_id);
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_right_iv) {
            Calendar calendar = Calendar.getInstance();
            // The dialog opens on today's date. No date-set listener is given; instead the
            // positive button's own listener reads the picker. That listener can only be attached
            // after show(), because the button does not exist before then.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, null, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
            datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int year = datePickerDialog.getDatePicker().getYear();
                    int month = datePickerDialog.getDatePicker().getMonth() + 1; // Month is counted from 0 to 11
                    int day = datePickerDialog.getDatePicker().getDayOfMonth();
                    startTime = formatDate(year, month, day);
                    title_bar_right_iv.setText(startTime);
                    page = 1;
                    getdatelist(page, who_user_id);
                    // Replacing the button's click listener removes its default closing behaviour,
                    // so the dialog is dismissed here by hand.
                    datePickerDialog.dismiss();
                }
            });
        } else if (id == R.id.shezhangll) {
            startActivityForResult(new Intent(this, SezhangRengActivity.class), 2222);
        }
    }

    private String formatDate(int year, int month, int day) {
        // Month and day are zero-padded to two digits, so month 3 and day 7 come out as 03-07
        // after the year and a dash.
        return year + "-" + String.format(Locale.getDefault(), "%02d-%02d", month, day);
    }

    /**
     * Updates the state of record szid on the server, with no cache so the call always goes out.
     * On success it reloads the list from page 1 with the current tab and date.
     */
    private void upSZstate(long szid) {
        PostRequest<String> post = OkGo.<String>post(API_URL.upSZstate)
                .tag(this)
                .cacheKey("upSZstate")
                .cacheMode(CacheMode.NO_CACHE)
                .params("szid", szid)
                .headers("token", SpCache.getToken());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String responseData = response.body();
                Log.e("get", responseData);
                if (response.code() == 200) {
                    BooleBean bean = JsonUtils.deserialize(responseData, BooleBean.class);
                    if (bean.getCode() == 200) {
                        page = 1;
                        getdatelist(page, who_user_id);
                    } else {
                        Toast.makeText(SheZhangHistoryActivity.this, bean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SheZhangHistoryActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response != null) {
                    Log.e("get onError", "" + response.body());
                }
                Toast.makeText(SheZhangHistoryActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the number and total of unpaid records for who_user_id, then writes them into the
     * header together with the name and remark taken from the picked contact.
     */
    private void getMouRenDaiHuan(String who_user_id) {
        PostRequest<String> post = OkGo.<String>post(API_URL.getMouRenDaiHuan)
                .tag(this)
                .cacheKey("getMouRenDaiHuan")
                .cacheMode(CacheMode.NO_CACHE)
                .params("who_user_id", who_user_id)
                .headers("token", SpCache.getToken());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String responseData = response.body();
                Log.e("get", responseData);
                if (response.code() == 200) {
                    DaiHuanBean bean = JsonUtils.deserialize(responseData, DaiHuanBean.class);
                    if (bean.getCode() == 200) {
                        DaiHuanBean.DataBean databean = bean.getData();
                        int incomeNumbersz = databean.getIncomeNumbersz();
                        double incomesz = databean.getIncomesz();
                        szrnameV.setText(who_name);
                        markvV.setText("(备注:" + who_mark + ")");
                        // incomesz is a double concatenated as it is, so a whole amount shows with
                        // a trailing .0, for example 12.0.
                        daihuanqian.setText("(待还:" + incomesz + "元 " + incomeNumbersz + "笔)");
                    } else {
                        Toast.makeText(SheZhangHistoryActivity.this, bean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SheZhangHistoryActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response != null) {
                    Log.e("get onError", "" + response.body());
                }
                Toast.makeText(SheZhangHistoryActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The page parameter shadows the field: the callback branches on the page this request was
     * sent for, while rollbacks change the field through SheZhangHistoryActivity.this.page.
     */
    private void getdatelist(int page, String who_user_id) {
        PostRequest<String> post = OkGo.<String>post(API_URL.getShouzhiList)
                .tag(this)
                .cacheKey("getShouzhiList")
                .cacheMode(CacheMode.NO_CACHE)
                .params("shouzhi_type", 1)
                .params("pay_type", 4)
                .params("who_user_id", who_user_id)
                .params("state", state)
                .params("myYM", startTime)
                .params("page", page)
                .params("pagesize", 20)

                .headers("token", SpCache.getToken());
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String responseData = response.body();
                Log.e("get", responseData);
                if (response.code() == 200) {
                    ShouZHiLiseBean bean = JsonUtils.deserialize(responseData, ShouZHiLiseBean.class);
                    if (bean.getCode() == 200) {
                        ShouZHiLiseBean.DataBean data = bean.getData();
                        List<ShouZHiLiseBean.DataBean.ListBean> list = data.getList();
                        // Page 1 clears the adapter first, so a filter that matches nothing leaves
                        // an empty list instead of the previous rows.
                        if (page == 1) {
                            shouZhiListAdapter.clearItems();
                            if (list != null && list.size() > 0) {
                                shouZhiListAdapter.setList(list);
                            } else {
                                Toast.makeText(SheZhangHistoryActivity.this, "无数据！", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (list != null && list.size() > 0) {
                                shouZhiListAdapter.append(list);
                            } else {
                                // Example: load-more raised page from 2 to 3 and page 3 came back
                                // empty, so page returns to 2 and the next load-more asks for 3
                                // again. The page > 1 guard keeps the counter from dropping below
                                // 1.
                                if (SheZhangHistoryActivity.this.page > 1) SheZhangHistoryActivity.this.page--;
                                Toast.makeText(SheZhangHistoryActivity.this, "无更多数据", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // A body code other than 200 rolls the page back the same way.
                        if (SheZhangHistoryActivity.this.page > 1) SheZhangHistoryActivity.this.page--;
                        Toast.makeText(SheZhangHistoryActivity.this, bean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (SheZhangHistoryActivity.this.page > 1) SheZhangHistoryActivity.this.page--;
                    Toast.makeText(SheZhangHistoryActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failed requests also roll the page back before the error toast.
                if (SheZhangHistoryActivity.this.page > 1) SheZhangHistoryActivity.this.page--;
                if (response != null) {
                    Log.e("get onError", "" + response.body());
                }
                Toast.makeText(SheZhangHistoryActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2222 matches the request code used when the header opens SezhangRengActivity; a
        // cancelled pick or a missing Intent changes nothing.
        if (requestCode == 2222 && resultCode == RESULT_OK) {
            if (data != null) {
                ContactsUsersBean.DataBean contact = (ContactsUsersBean.DataBean) data.getSerializableExtra("data");
                who_name = contact.getWho_name();
                who_mark = contact.getMark();
                who_user_id = contact.getWho_user_id();
                szrnameV.setText(who_name);
                markvV.setText("(备注:" + who_mark + ")");
                // Switching person reloads both the record list, from page 1, and the outstanding
                // totals for the new id.
                page = 1;
                getdatelist(page, who_user_id);
                getMouRenDaiHuan(who_user_id);
            }
        }
    }
}
