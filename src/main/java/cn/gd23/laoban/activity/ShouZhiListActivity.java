/*
 * Shows income or expense entries from the server, 20 per page, filtered by a date the user picks.
 * The activity shares three fields across its callbacks: shouzhiType (1 for the first tab, 2 for
 * the second), page, and startTime. Every reload path (resume, tab switch, pull-to-refresh, date
 * pick) sets page to 1 before calling getdatelist, while load-more increments page first.
 * getdatelist clears and refills the adapter for page 1, appends for later pages, and rolls page
 * back after an empty or failed page so the next load-more asks for the same page again. Tapping
 * an entry opens UpZhangDanActivity with that entry.
 */
package cn.gd23.laoban.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Adapter.BaseRecyclerAdapter;
import cn.gd23.laoban.Adapter.ShouZhiListAdapter;
import cn.gd23.laoban.Bean.ShouZHiLiseBean;
import cn.gd23.laoban.R;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ShouZhiListActivity extends BaseActivity  implements View.OnClickListener{

    RecyclerView listView;
    TextView titleBarRightView;
    ShouZhiListAdapter shouZhiListAdapter;
    SmartRefreshLayout refreshLayout;
    /**
     * Used only for the start-up label on yuefenView; the request date comes from formatDate
     * instead.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd");
    TextView yuefenView;
    TabLayout tabLayout;

    /**
     * Starts at 1 to match the first tab. The tab listener is attached after both tabs are added,
     * so adding them does not trigger a load.
     */
    int shouzhiType = 1;
    int page = 1;
    /**
     * Stays null until a date is confirmed in the picker, and each request passes its current
     * value as myYM.
     */
    String startTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shou_zhi_list_activity);
        setMyTitle("收支明细");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns, for example after editing an entry
        // in UpZhangDanActivity, so a later page is not appended twice.
        page = 1;
        getdatelist(page,startTime);

    }

    private void initView() {
        titleBarRightView = findViewById(R.id.title_bar_right_iv);
        titleBarRightView.setVisibility(View.VISIBLE);
        listView = findViewById(R.id.listv);
        listView.setLayoutManager(new LinearLayoutManager(this));

        shouZhiListAdapter = new ShouZhiListAdapter(this);
        listView.setAdapter(shouZhiListAdapter);

        shouZhiListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                ShouZHiLiseBean.DataBean.ListBean entry = (ShouZHiLiseBean.DataBean.ListBean) obj;
                Intent intent = new Intent(ShouZhiListActivity.this, UpZhangDanActivity.class);
                // The entry goes through the intent under "date", so ListBean must be Serializable
                // or Parcelable.
                intent.putExtra("date", entry);
                startActivity(intent);
            }
        });



        yuefenView= findViewById(R.id.yuefenv);
        // This calendar only builds the initial label: with today's month and day 1, yuefenView
        // shows the first day of the current month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1); // 设置为当月的1号
        yuefenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker2();
            }
        });
        titleBarRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker2();
            }
        });

        titleBarRightView.setText("选择日期");
        yuefenView.setText(simpleDateFormat.format(calendar.getTime()));

        tabLayout = findViewById(R.id.collection_tabl);
        tabLayout.setTabTextColors(Color.BLACK, Color.parseColor("#1C9898"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#1C9898"));// 设置tab的下划线颜色（选中时）
        tabLayout.addTab(tabLayout.newTab().setText("收入明细"));
        tabLayout.addTab(tabLayout.newTab().setText("支出明细"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tabs are told apart by their text, so a changed tab label must also be
                // changed in these comparisons or the tab will stop loading.
                String text = tab.getText().toString();

                Log.e("ddddd", text);
                if ("收入明细".equals(text)) {
                    shouzhiType =1;
                    page = 1;
                    getdatelist(page,startTime);
                }else if ("支出明细".equals(text)){
                    shouzhiType = 2;
                    page = 1;
                    getdatelist(page,startTime);
                }
            }
            // Reselecting the current tab is a no-op; only switching tabs reloads.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });













        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(1000);
                // The page is incremented before the request, and the response is appended because
                // it is not page 1. An empty or failed page lowers it again.
                page++;
                getdatelist(page,startTime);
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets to page 1 so the response clears the adapter instead of appending.
                refreshlayout.finishRefresh(1000);
                page = 1;
                getdatelist(page,startTime);
            }
        });


    }

    @Override
    public void onClick(View view) {

    }


    /**
     * The dialog gets a null date listener, and the positive button's listener is replaced after
     * show(), because AlertDialog buttons exist only once the dialog is shown. Since this replaces
     * the default handler, the dialog no longer closes by itself, which is why dismiss is called
     * at the end.
     */
    public void  showDatePicker2(){

        Calendar calendar = Calendar.getInstance();
        final DatePickerDialog dialog = new  DatePickerDialog(this, null,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                DatePicker datePicker = dialog.getDatePicker();
                int year = datePicker.getYear();
                int month = datePicker.getMonth() ; // Note: month starts from 0
                int day = datePicker.getDayOfMonth();
                // 月和日补零为两位
                startTime = formatDate(year,month+1,day);



                titleBarRightView.setText(startTime);
                yuefenView.setText(startTime);

                page=1;
                getdatelist(page,startTime);

                dialog.dismiss();
            }
        });
    }


    /**
     * Pads month and day to two digits with %02d, so 3 and 5 give "03-05"; the year is appended as
     * is.
     */
    private String formatDate(int year, int month, int day) {
        return year + "-" +
                String.format(Locale.getDefault(), "%02d-%02d", month, day);
    }
    /**
     * The parameter page shadows the field: the callbacks test the page this request was made for,
     * while the rollbacks change the field through ShouZhiListActivity.this.page.
     */
    private void getdatelist(int page,String myYM) {
        OkGo.<String>post(API_URL.getShouzhiList)
                .tag(this)
                .cacheKey("getShouzhiList")
                .cacheMode(CacheMode.NO_CACHE)
                .params("shouzhi_type", shouzhiType)
                .params("page", page)
                .params("myYM", myYM)
                .params("pagesize", 20)

                .headers("token", SpCache.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String s = response.body();
                        Log.e("get", s);
                        if (response.code() == 200) {
                            ShouZHiLiseBean shouZHiLiseBean = JsonUtils.deserialize(s, ShouZHiLiseBean.class);
                            if (shouZHiLiseBean.getCode() == 200) {
                                List<ShouZHiLiseBean.DataBean.ListBean> list = shouZHiLiseBean.getData().getList();
                                // For page 1 the adapter is cleared before the result is checked,
                                // so an empty first page leaves the list empty with a "no data"
                                // toast instead of showing the previous tab's or date's rows.
                                if (page == 1) {
                                    shouZhiListAdapter.clearItems();
                                    if (list != null&& list.size()>0) {
                                        shouZhiListAdapter.setList(list);
                                    } else {
                                        Toast.makeText(ShouZhiListActivity.this, "无数据！", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    if (list != null && list.size()>0) {
                                        shouZhiListAdapter.append(list);// 上拉或下滑
                                    } else {
                                        // The field is lowered only while it is above 1, so page
                                        // never drops below 1. After an empty page, the next
                                        // load-more asks for the same page number again.
                                        if (ShouZhiListActivity.this.page > 1) ShouZhiListActivity.this.page--;
                                        Toast.makeText(ShouZhiListActivity.this, "无更多数据", Toast.LENGTH_LONG).show();
                                    }

                                }


                            } else {
                                // The same rollback runs when the server's body code is not 200,
                                // so a rejected page can be requested again.
                                if (ShouZhiListActivity.this.page > 1) ShouZhiListActivity.this.page--;
                                Toast.makeText(ShouZhiListActivity.this, shouZHiLiseBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (ShouZhiListActivity.this.page > 1) ShouZhiListActivity.this.page--;

                            Toast.makeText(ShouZhiListActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure also undoes the increment from load-more before the
                        // error toast is shown.
                        if (ShouZhiListActivity.this.page > 1) ShouZhiListActivity.this.page--;
                        if (response != null)
                            Log.e("get onError", "" + response.body());


                        Toast.makeText(ShouZhiListActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
