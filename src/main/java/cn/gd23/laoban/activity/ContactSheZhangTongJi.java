/*
 * Shows a list of credit-customer statistics whose time range the user picks from a popup opened
 * by the title-bar button. The filter lives in three shared fields: type, datasrc and dateEnd.
 * Each picker only sets these fields and the button label, then calls getTopList, which posts all
 * three fields with the saved token and hands the decoded rows to the adapter. Tapping a row opens
 * that person's history screen, and pull-to-refresh reloads the list with whatever filter is
 * current.
 */
package cn.gd23.laoban.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Adapter.BaseRecyclerAdapter;
import cn.gd23.laoban.Adapter.ContactsSZTongjiAdapter;
import cn.gd23.laoban.Bean.ContactsSZTongjiBean;
import cn.gd23.laoban.R;
import cn.gd23.laoban.diog.MyDatePickerDialog;
import cn.gd23.laoban.diog.YearListDialog;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;
import cn.gd23.laoban.view.widget.DateScrollerDialog;
import cn.gd23.laoban.view.widget.data.Type;
import cn.gd23.laoban.view.widget.listener.OnDateSetListener;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ContactSheZhangTongJi extends BaseActivity implements View.OnClickListener {
    SmartRefreshLayout refreshLayoutV;
    RecyclerView listvV;
    TextView title_bar_right_iv;
    ContactsSZTongjiAdapter contactTongjiAdapter;
    PopupWindow pop;
    int type = 1;//类型 1 今日 2 昨日 3 7天 4 30天 5 月份 6 年份 7 区间,
    String datasrc;//数据日期 月份 yyyy-MM-dd  年 yyyy-01-01 , 区间时 开始日期yyyy-MM-dd,
    String dateEnd;// 区间时 结束日期
    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device language is, so the server always
     * gets the same yyyy-MM-dd form.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * The first factor is a long, so every product is done in 64 bits: 100*365*1000*60*60*24 =
     * 3,153,600,000,000 ms, about 36,500 days with no leap days. The fourth step already reaches
     * 2,190,000,000, which is past the int limit.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24;
    /**
     * Start and end of the last chosen range, so the range dialog opens on the previous choice.
     * Both begin at the time the activity was created.
     */
    private long mLastTime = System.currentTimeMillis();
    private long mLastFinishTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_sz_tongji);
        setMyTitle("赊账人统计");
        // initView must run first, because getTopList's callback writes into the adapter that it
        // creates. This first load posts type 1 with datasrc and dateEnd still null.
        initView();
        getTopList();
    }

    private void initView() {
        title_bar_right_iv = findViewById(R.id.title_bar_right_iv);
        title_bar_right_iv.setVisibility(View.VISIBLE);
        title_bar_right_iv.setText("今日");
        title_bar_right_iv.setOnClickListener(this);
        listvV = findViewById(R.id.listv);
        listvV.setLayoutManager(new LinearLayoutManager(this));
        contactTongjiAdapter = new ContactsSZTongjiAdapter(this);
        listvV.setAdapter(contactTongjiAdapter);
        contactTongjiAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object o) {
                ContactsSZTongjiBean.DataBean bean = ((ContactsSZTongjiBean.DataBean) o);
                Intent intent = new Intent(ContactSheZhangTongJi.this, SheZhangHistoryActivity.class);
                // The history screen gets the person's id and name as extras named "who_user_id"
                // and "who_name".
                intent.putExtra("who_user_id", bean.getWho_user_idok());
                intent.putExtra("who_name", bean.getWho_name());
                startActivity(intent);
            }
        });
        refreshLayoutV = findViewById(R.id.refreshLayout);
        refreshLayoutV.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // There is no paging: load-more only closes its indicator after one second and
                // fetches nothing.
                refreshlayout.finishLoadmore(1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner is closed on a one-second timer, not when the reply arrives, and the
                // reload reuses the current filter fields.
                refreshlayout.finishRefresh(1000);
                getTopList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_iv: {
                // Each tap on the title button inflates a fresh popup and stores it in pop, so the
                // option cases below always dismiss the latest one.
                View view = LayoutInflater.from(this).inflate(R.layout.pop_view_data, null);
                pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setOutsideTouchable(true);
                pop.setBackgroundDrawable(new ColorDrawable());
                pop.showAsDropDown(title_bar_right_iv);
                TextView jinriV = view.findViewById(R.id.jinriv);
                TextView zuoriV = view.findViewById(R.id.zuoriv);
                TextView day7V = view.findViewById(R.id.data7);
                TextView day30V = view.findViewById(R.id.data30);
                TextView moyue = view.findViewById(R.id.moyue);
                TextView monian = view.findViewById(R.id.monian);
                TextView qujian = view.findViewById(R.id.qujian);
                // The options use this activity as their listener, so their ids come back into
                // this same switch.
                jinriV.setOnClickListener(this);
                zuoriV.setOnClickListener(this);
                day7V.setOnClickListener(this);
                moyue.setOnClickListener(this);
                monian.setOnClickListener(this);
                day30V.setOnClickListener(this);
                qujian.setOnClickListener(this);
            }
            break;
            case R.id.jinriv:
                type = 1;
                // The preset ranges clear datasrc. dateEnd keeps whatever a range pick last set
                // and is still posted.
                datasrc = "";
                getTopList();
                title_bar_right_iv.setText("今日");
                pop.dismiss();
                break;
            case R.id.zuoriv:
                type = 2;
                datasrc = "";
                getTopList();
                title_bar_right_iv.setText("昨日");
                pop.dismiss();
                break;
            case R.id.data7:
                type = 3;
                datasrc = "";
                getTopList();
                title_bar_right_iv.setText("近7天");
                pop.dismiss();
                break;
            case R.id.data30:
                type = 4;
                datasrc = "";
                getTopList();
                title_bar_right_iv.setText("近30天");
                pop.dismiss();
                break;
            // For month, year and range the popup closes at once. type, datasrc and the label
            // change only later, when the dialog reports a choice.
            case R.id.moyue:
                showDatePicker2();
                pop.dismiss();
                break;
            case R.id.monian:
                YearListDialog yearlist = new YearListDialog(this, new YearListDialog.ResultOnclick() {

                    @Override
                    public void onclick(String year) {
                        title_bar_right_iv.setText(year);
                        type = 6;
                        // A chosen year Y is sent as datasrc "Y-01-01" with type 6.
                        datasrc = year + "-01-01";
                        getTopList();
                    }
                });
                yearlist.show();
                pop.dismiss();
                break;
            case R.id.qujian:
                showDate();
                pop.dismiss();
                break;
            default:
                break;
        }
    }

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long begin, long finish) {
            // Both ends are remembered so the next showDate starts from them. Each end is
            // formatted in the device time zone with sf.
            mLastTime = begin;
            mLastFinishTime = finish;
            datasrc = getDateToString(begin);
            dateEnd = getDateToString(finish);
            title_bar_right_iv.setText(datasrc + "到" + dateEnd);
            type = 7;
            getTopList();
        }
    };

    public void showDate() {
        // The allowed range is one hundred years before and after the current time, and the dialog
        // opens at the last chosen begin and finish.
        DateScrollerDialog timePickerView = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择日期")

                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis() + HUNDRED_YEARS)
                .setCurMilliseconds(mLastTime, mLastFinishTime)

                .setCallback(mOnDateSetListener)
                .build();
        // The dialog is shown only if it is not already added to the fragment manager.
        if (timePickerView != null && !timePickerView.isAdded()) {
            timePickerView.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    /**
     * 获取日期
     *
     * @param mLong 毫秒值
     * @return yyyy-MM-dd
     */
    public String getDateToString(long mLong) {
        Date d = new Date(mLong);
        // sf is a shared SimpleDateFormat, so this is meant to be called from the main thread
        // only.
        return sf.format(d);
    }

    /**
     * 选择 日期 年-月
     */
    public void showDatePicker2() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd form is passed to the dialog as its starting value.
        String today = simpleDateFormat.format(date);

        MyDatePickerDialog myDatePickerDialog = new MyDatePickerDialog(this, new MyDatePickerDialog.ResultHandler() {
            @Override
            public void handle(String time_str) {
                title_bar_right_iv.setText(time_str);
                type = 5;
                // The picker's string gets "-01" appended, so a value "YYYY-MM" is sent as the
                // first day of that month with type 5.
                datasrc = time_str + "-01";
                getTopList();
            }
        }, today, 0L);
    }

    private void getTopList() {
        // Requests are tagged with this activity. OkGo is asked to serve a cached copy first and
        // then ask the network.
        OkGo.<String>post(API_URL.getSheZhangTongji).tag(this)
                .params("type", type)
                .params("datasrc", datasrc)
                .params("dateEnd", dateEnd)
                .headers("token", SpCache.getToken())
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("get", body);
                        // There are two status checks: the HTTP code, then the code field inside
                        // the JSON. The list is replaced only when both are 200, and otherwise the
                        // server's message is shown.
                        if (response.code() == 200) {
                            ContactsSZTongjiBean resultBean = JsonUtils.deserialize(body, ContactsSZTongjiBean.class);
                            if (resultBean.getCode() == 200) {
                                contactTongjiAdapter.setList(resultBean.getData());
                            } else {
                                Toast.makeText(ContactSheZhangTongJi.this, resultBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else if (response.code() == 401) {
                            // A 401 opens the password login screen on top of this one and does
                            // not finish this activity.
                            Toast.makeText(ContactSheZhangTongJi.this, "需要登录" + response.message(), Toast.LENGTH_LONG).show();
                            //进入登陆页面
                            Intent intent = new Intent(ContactSheZhangTongJi.this, LoginPassowrdActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(ContactSheZhangTongJi.this, "服务器或网络异常"+ response.message(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", "" + response.body());
                        }
                        Toast.makeText(ContactSheZhangTongJi.this, "服务器或网络异常"+ response.message(), Toast.LENGTH_LONG).show();
                    }


                });
    }
}
