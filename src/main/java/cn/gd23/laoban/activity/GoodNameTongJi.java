/*
 * Shows per-product sales figures for a chosen time range and lets the user open the stock details
 * of a product. Tapping the title-bar text opens a popup of range choices. Each choice, or the
 * month, year or interval picker it leads to, sets the shared fields type, datasrc and, for
 * intervals, dateEnd, updates the title-bar text, and only then calls getTopList. getTopList posts
 * those fields with the saved token and fills the adapter. Pull-to-refresh repeats the same
 * request, and tapping a row opens KuCunListActivity with that product's name.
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
import cn.gd23.laoban.Adapter.GoodNameTongjiAdapter;
import cn.gd23.laoban.Bean.GoodNameTongjiBean;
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
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/***
 * 商品销售统计
 */
public class GoodNameTongJi extends BaseActivity implements View.OnClickListener {
    RecyclerView listvV;
    SmartRefreshLayout refreshLayoutV;

    GoodNameTongjiAdapter goodNameTongjiAdapter;

    TextView title_bar_right_iv;  //右上角的时间选择

    int type = 1; //时间类型 1 今日  2 昨日  3 近7天  4 近30天  5 某月  6 某年  7 区间

    /**
     * Start date sent as datasrc in yyyy-MM-dd form: emptied for types 1 to 4, the first day of
     * the month or year for types 5 and 6, and the interval start for type 7.
     */
    String datasrc;
    /**
     * Sent with every request, but only the interval picker assigns it, so it is null until an
     * interval has been chosen.
     */
    String dateEnd;

    /**
     * Recreated on each title-bar tap, so it already exists by the time any of its items is
     * clicked and dismisses it.
     */
    PopupWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodname_tongji);
        setMyTitle("商品销售统计");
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
        goodNameTongjiAdapter = new GoodNameTongjiAdapter(GoodNameTongJi.this);
        listvV.setAdapter(goodNameTongjiAdapter);
        // Each row's ppname becomes the name extra, which KuCunListActivity sends as its stock
        // query filter.
        goodNameTongjiAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                GoodNameTongjiBean.DataBean goods = (GoodNameTongjiBean.DataBean) item;

                Intent intent = new Intent(GoodNameTongJi.this, KuCunListActivity.class);
                intent.putExtra("name", goods.getPpname());
                startActivity(intent);
            }
        });

        refreshLayoutV = findViewById(R.id.refreshLayout);
        refreshLayoutV.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // All rows arrive in one response, so load-more fetches nothing and only closes
                // the indicator after one second.
                refreshlayout.finishLoadmore(1 * 1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner closes on a fixed one-second timer, not when the reload below
                // answers.
                refreshlayout.finishRefresh(1 * 1000);
                getTopList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Serves both the title-bar text and the popup items, since every popup item is given this
        // activity as its listener.
        switch (v.getId()) {
            case R.id.jinriv:
                type = 1;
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
            case R.id.moyue:
                // The month, year and interval choices only open a picker, and type and dates
                // change only when that picker's callback runs.
                showDatePicker2();
                pop.dismiss();
                break;
            case R.id.monian:
                new YearListDialog(this, new YearListDialog.ResultOnclick() {
                    @Override
                    public void onclick(String year) {
                        title_bar_right_iv.setText(year);
                        type = 6;
                        // A year Y is sent as Y-01-01, the first day of that year.
                        datasrc = year + "-01-01";
                        getTopList();
                    }
                }).show();
                pop.dismiss();
                break;
            case R.id.data30:
                type = 4;
                datasrc = "";
                getTopList();
                title_bar_right_iv.setText("近30天");
                pop.dismiss();
                break;
            case R.id.qujian:
                showDate();
                pop.dismiss();
                break;

            case R.id.title_bar_right_iv:
                //加个悬浮框
                View view1 = LayoutInflater.from(this).inflate(R.layout.pop_view_data, null);
                pop = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setOutsideTouchable(true);
                // The background is set together with setOutsideTouchable so that taps outside the
                // popup close it.
                pop.setBackgroundDrawable(new ColorDrawable());
                pop.showAsDropDown(title_bar_right_iv);
                TextView jinriv = view1.findViewById(R.id.jinriv);  //今日
                TextView zuoriv = view1.findViewById(R.id.zuoriv);  // 昨日
                TextView data7 = view1.findViewById(R.id.data7);  // 7日
                TextView data30 = view1.findViewById(R.id.data30);  // 30日
                TextView moyue = view1.findViewById(R.id.moyue);  // 某月
                TextView monian = view1.findViewById(R.id.monian);  // 某年
                TextView qujian = view1.findViewById(R.id.qujian);  // 区间
                jinriv.setOnClickListener(this);
                zuoriv.setOnClickListener(this);
                data7.setOnClickListener(this);
                moyue.setOnClickListener(this);
                monian.setOnClickListener(this);
                data30.setOnClickListener(this);
                qujian.setOnClickListener(this);
                break;

        }
    }


    //最大时间范围
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24L;

    /**
     * Bounds of the last chosen interval, both starting at the current time; the interval picker
     * opens on them, so it shows the previous choice.
     */
    private long mLastTime = System.currentTimeMillis();
    private long mLastFinishTime = System.currentTimeMillis();


    /**
     * Locale.ENGLISH keeps the sent date text independent of the device language.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);  //日期选择显示格式

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long startmillseconds, long lastmillseconds) {
            // Keeps the picked bounds for the next opening, formats both as yyyy-MM-dd for the
            // request and the title, and sets type 7 before fetching.
            mLastTime = startmillseconds;
            mLastFinishTime = lastmillseconds;

            datasrc = getDateToString(startmillseconds);
            dateEnd = getDateToString(lastmillseconds);

            title_bar_right_iv.setText(datasrc + "到" + dateEnd);

            type = 7;

            getTopList();

        }
    };

    public void showDate() {

        // Offers days from about a hundred years back to a hundred years ahead: HUNDRED_YEARS is
        // 100 × 365 × 86,400,000 = 3,153,600,000,000 ms, computed in long because of the leading
        // 100L, with leap days ignored.
        DateScrollerDialog mDialogAll = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis() + HUNDRED_YEARS)
                .setCurMilliseconds(mLastTime, mLastFinishTime)
                .setCallback(mOnDateSetListener)
                .build();

        if (mDialogAll != null) {
            if (!mDialogAll.isAdded()) {
                mDialogAll.show(getSupportFragmentManager(), "year_month_day");

            }
        }
    }


    /**
     * Formats epoch milliseconds with sf in the device's default time zone.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }


    public void showDatePicker2() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd form is the picker's starting value; the handler gets a
        // year-month, and -01 is appended, so YYYY-MM is sent as YYYY-MM-01.
        String currentDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        MyDatePickerDialog pickerDialog = new MyDatePickerDialog(GoodNameTongJi.this, new MyDatePickerDialog.ResultHandler() {
            @Override
            public void handle(String yearMonth) {
                title_bar_right_iv.setText(yearMonth);

                type = 5;
                datasrc = yearMonth + "-01";
                getTopList();

            }

        }, currentDate, 0L);

    }


    private void getTopList() {
        // Reads type, datasrc and dateEnd when called, so callers must set them first; the token
        // is fetched from SpCache on each call.
        PostRequest mRequest =
                OkGo.<String>post(API_URL.getGoodNameTongji)
                        .tag(this)
                        .params("type", type)
                        .params("datasrc", datasrc)
                        .params("dateEnd", dateEnd)
                        .headers("token", SpCache.getToken())
                        .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);

        // Only HTTP 200 with a JSON code of 200 fills the list; another JSON code shows the
        // server's message, HTTP 401 opens the password login screen, and any other status shows a
        // network error.
        mRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String bodyString = response.body();
                Log.e("get", bodyString);

                int httpcode = response.code();

                if (httpcode == 200) {
                    GoodNameTongjiBean data = JsonUtils.deserialize(bodyString, GoodNameTongjiBean.class);
                    if (data.getCode() == 200) {
                        List<GoodNameTongjiBean.DataBean> list = data.getData();
                        goodNameTongjiAdapter.setList(list);
                    } else {
                        Toast.makeText(GoodNameTongJi.this, data.getMessage(), Toast.LENGTH_LONG).show();
                    }


                } else if (httpcode == 401) {
                    Toast.makeText(GoodNameTongJi.this, "需要登录" + response.message(), Toast.LENGTH_LONG).show();
                    Intent mIntent = new Intent(GoodNameTongJi.this, LoginPassowrdActivity.class);
                    startActivity(mIntent);
                } else {
                    Toast.makeText(GoodNameTongJi.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response != null) {
                    String bodyString = response.body();
                    // Appending "" turns a null body into the text null for the log.
                    Log.e("get onError", bodyString + "");
                }

                Toast.makeText(GoodNameTongJi.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
