/*
 * Shows a paged list of credit entries (pay_type 4) fetched by POST with the stored token, and
 * lets the user settle unsettled entries one at a time. The fields page, shouzhiType, state and
 * who_user_id are shared state: the two tabs set shouzhiType to 1 or 2, the title-bar popup sets
 * state, and the person picker sets who_user_id; each change resets page to 1 and calls
 * getdatelist, which reads these fields when it builds the request. A response for page 1 clears
 * the adapter before filling it, while later pages append, and an empty or failed later page
 * lowers page again. Tapping an unsettled entry opens a confirm dialog whose yes calls upSZstate,
 * and its success reloads page 1.
 */
package cn.gd23.laoban.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.List;

//赊账
public class SheZhangListActivity extends BaseActivity implements View.OnClickListener {

    SmartRefreshLayout refreshLayoutV;
    TextView markvV;
    RecyclerView listvV;
    ShouZhiListAdapter shouZhiListAdapter;
    TextView szrnameV;
    TextView daihuanqian;
    View shezhangrenllV;
    TabLayout collection_tablV;
    /**
     * These three are set only in onActivityResult from the picker's result, so they stay null
     * until a person is chosen, and the first request from onCreate is sent with a null
     * who_user_id.
     */
    String who_name;
    String who_mark;
    String who_user_id;
    /**
     * 1 for the first tab and 2 for the second; it is sent as shouzhi_type and also decides
     * whether who_user_id or an empty string is passed to getdatelist.
     */
    int shouzhiType=1;
    /**
     * One-based number of the last page requested; refresh, tab switch, filter choice, person
     * choice and a successful settle all put it back to 1.
     */
    int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shezhang_list_activity);
        setMyTitle("赊账欠款明细");
        // initView must run before the first request, because that request's callback fills the
        // adapter that initView creates.
        initView();
        getdatelist(page,who_user_id);
    }

    private void initView() {
        title_bar_right_iv = findViewById(R.id.title_bar_right_iv);
        title_bar_right_iv.setVisibility(View.VISIBLE);
        title_bar_right_iv.setText("待结");
        title_bar_right_iv.setOnClickListener(this);

        szrnameV = findViewById(R.id.szrname);
        daihuanqian = findViewById(R.id.daihuanqian);
        markvV = findViewById(R.id.markv);
        shezhangrenllV = findViewById(R.id.shezhangll);
        shezhangrenllV.setOnClickListener(this);
        listvV = findViewById(R.id.listv);
        listvV.setLayoutManager(new LinearLayoutManager(this));
        shouZhiListAdapter = new ShouZhiListAdapter(this);
        listvV.setAdapter(shouZhiListAdapter);
        // Only an entry with pay_type 4 and state 0 opens the settle dialog; a tap on any other
        // entry does nothing.
        shouZhiListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object o) {
                ShouZHiLiseBean.DataBean.ListBean entry = (ShouZHiLiseBean.DataBean.ListBean) o;
                if (entry.getPay_type()==4&&entry.getState()==0) {
                    final JieqingDialog jieqingDialog = new JieqingDialog(SheZhangListActivity.this, new JieqingDialog.ResultOnclick() {
                        @Override
                        public void onclick(boolean isyes) {
                            if (isyes) {
                                long sz_id = entry.getSzid();
                                upSZstate(sz_id);
                            }
                        }
                    });
                    // The dialog's text views are filled after it is built and before show, so
                    // these labels are what the user sees.
                    jieqingDialog.nameV.setText("事项：" + entry.getWhy_pay());
                    jieqingDialog.numberqianV.setText("金额：" + entry.getMoney_all() + "元,(数量：" + entry.getNumber() + ")");
                    jieqingDialog.usernameV.setText("姓名：" + entry.getWho_name());
                    // The phone line is set, underlined and made tappable only when a number
                    // exists; ACTION_DIAL opens the dialer with the number filled in rather than
                    // placing the call.
                    if (!TextUtils.isEmpty(entry.getWho_mobile())) {
                        jieqingDialog.mobileV.setText("电话：" + entry.getWho_mobile());
                        jieqingDialog.mobileV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        jieqingDialog.mobileV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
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
//        设置默认颜色
        collection_tablV.setTabTextColors(Color.BLACK, Color.parseColor("#1C9898"));
//        设置滑动条颜色
        collection_tablV.setSelectedTabIndicatorColor(Color.parseColor("#1C9898"));
//        将数据添加到TabLayout中
        collection_tablV.addTab(collection_tablV.newTab().setText("收入赊账"));
        collection_tablV.addTab(collection_tablV.newTab().setText("对外欠款"));
        // The tabs are matched by their label text, so these strings must stay equal to the ones
        // passed to addTab above, or neither branch runs. The listener is added after the tabs, so
        // the first load comes from onCreate rather than from here.
        collection_tablV.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tabtxt = tab.getText().toString();
                Log.e("ddddd", tabtxt);
                // A switch restarts at page 1, so the response replaces the list.
                page = 1;
                if ("收入赊账".equals(tabtxt)) {
                    shouzhiType = 1;
                    getdatelist(page,who_user_id);
                    shezhangrenllV.setVisibility(View.VISIBLE);
                } else if ("对外欠款".equals(tabtxt)) {
                    shouzhiType = 2;
                    // The second tab sends an empty person id instead of who_user_id and hides the
                    // person row, so the list is not narrowed to one person.
                    getdatelist(page,"");
                    shezhangrenllV.setVisibility(View.GONE);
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
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The indicator is closed after a fixed 1000 ms, whether or not the request has
                // finished.
                refreshlayout.finishLoadmore(1000);

                // page is raised before the request; an empty or failed page lowers it again.
                page++;
                if (shouzhiType == 1) {
                    getdatelist(page,who_user_id);
                } else {
                    getdatelist(page,"");
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 with the current tab, filter and person, so the
                // response replaces the list.
                refreshlayout.finishRefresh(1000);
                page = 1;
                if (shouzhiType == 1) {
                    getdatelist(page, who_user_id);
                } else {
                    getdatelist(page, "");
                }
            }
        });
    }
    /**
     * A new popup is made on each tap of the title-bar button; the three filter cases call dismiss
     * on it, and they can only be reached from inside that popup.
     */
    PopupWindow pop;
    TextView title_bar_right_iv;
    /**
     * Filter sent as state: -1 for all, 0 for unsettled and 1 for settled. The default 0 matches
     * the button's first label, "待结".
     */
    int state=0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_iv://筛选按钮
                View pop_view = LayoutInflater.from(this).inflate(R.layout.pop_view_jiesuan, null);
                pop = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable together with outside touch lets a tap outside the popup
                // dismiss it.
                pop.setOutsideTouchable(true);
                pop.setBackgroundDrawable(new ColorDrawable());
                pop.showAsDropDown(title_bar_right_iv);//弹出显示的位置
                TextView alljie = pop_view.findViewById(R.id.alljie);
                TextView daijie = pop_view.findViewById(R.id.daijiev);
                TextView yijie = pop_view.findViewById(R.id.yijiev);
                // The activity itself handles the three options, so their ids land in the cases
                // below.
                alljie.setOnClickListener(this);
                daijie.setOnClickListener(this);
                yijie.setOnClickListener(this);
                break;
            case R.id.alljie:
                state = -1;
                title_bar_right_iv.setText("全部");
                pop.dismiss();
                // Only a request with page 1 replaces the list, so a new filter starts there.
                page = 1;
                if (shouzhiType == 1) {
                    getdatelist(page, who_user_id);
                } else {
                    getdatelist(page, "");
                }
                break;
            case R.id.daijiev:
                state = 0;
                title_bar_right_iv.setText("待结");
                pop.dismiss();
                page = 1;
                if (shouzhiType == 1) {
                    getdatelist(page, who_user_id);
                } else {
                    getdatelist(page, "");
                }
                break;
            case R.id.yijiev:
                state = 1;
                title_bar_right_iv.setText("已结");
                pop.dismiss();
                page = 1;
                if (shouzhiType == 1) {
                    getdatelist(page, who_user_id);
                } else {
                    getdatelist(page, "");
                }
                break;
            case R.id.shezhangll:
                // Request code 2222 is the one onActivityResult checks to read the chosen person.
                Intent intent = new Intent(SheZhangListActivity.this, SezhangRengActivity.class);
                startActivityForResult(intent, 2222);
                break;
        }
    }

    //收支标记为结清
    private void upSZstate(long sz_id){
        // Marks one entry as settled by its szid. It succeeds only when both the HTTP status and
        // the code inside the body are 200, and then reloads page 1 with the current tab's person
        // id. A body code other than 200 shows the server's message, and an HTTP failure shows a
        // network error.
        PostRequest<String> request = OkGo.<String>post(API_URL.upSZstate).tag(this)
                .cacheKey("upSZstate")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("szid", sz_id);
        request.headers("token", SpCache.getToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.e("get", body);
                // response.code() is the HTTP status; the code inside the deserialized body is a
                // separate status from the server, and each is checked on its own.
                if (response.code() == 200) {
                    final BooleBean booleBean = JsonUtils.deserialize(body, BooleBean.class);
                    if (booleBean.getCode() == 200) {
                        // Reload the list from page 1 so the settled row shows its new state under the
                        // current tab and filter.
                        page = 1;
                        getdatelist(page, shouzhiType == 1 ? who_user_id : "");
                    } else {
                        Toast.makeText(SheZhangListActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SheZhangListActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // An error leaves the list as it is, so the entry keeps its unsettled state on
                // screen.
                super.onError(response);
                if (response != null) {
                    Log.e("get onError", "" + response.body());
                }
                Toast.makeText(SheZhangListActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
            }
        });
    }
    //赊账人数据接口
    private void getMouRenDaiHuan(String user_id) {
        // Fetches the chosen person's outstanding total and count and writes them into the header
        // next to the name and remark.
        PostRequest<String> request = OkGo.<String>post(API_URL.getMouRenDaiHuan).tag(this)
                .cacheKey("getMouRenDaiHuan")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("who_user_id", user_id);
        request.headers("token", SpCache.getToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.e("get", body);
                if (response.code() == 200) {
                    final DaiHuanBean daiHuanBean = JsonUtils.deserialize(body, DaiHuanBean.class);
                    if (daiHuanBean.getCode() == 200) {
                        DaiHuanBean.DataBean dataBean = daiHuanBean.getData();
                        int incomeNumbersz = dataBean.getIncomeNumbersz();
                        double incomesz = dataBean.getIncomesz();
                        // Name and remark come from the fields set by the picker, not from this
                        // response. With incomesz 35.5 and incomeNumbersz 3 the third label reads
                        // "(待还:35.5元 3笔)".
                        szrnameV.setText(who_name);
                        markvV.setText("(备注:" + who_mark + ")");
                        daihuanqian.setText("(待还:" + incomesz+"元 " + incomeNumbersz + "笔)");
                    } else {
                        Toast.makeText(SheZhangListActivity.this, daiHuanBean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SheZhangListActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response != null) {
                    Log.e("get onError", "" + response.body());
                }
                Toast.makeText(SheZhangListActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
            }
        });
    }
    //获取列表数据
    private void getdatelist( final int page,String who_user_id) {
        // The page parameter hides the field of the same name: the callback tests the parameter to
        // choose between replacing and appending, but lowers the field on failure. Trace: the
        // field is 1, load-more raises it to 2, and page 2 comes back empty, so the field drops
        // back to 1 and "无更多数据" is shown; the next load-more asks for page 2 again.
        PostRequest<String> request = OkGo.<String>post(API_URL.getShouzhiList).tag(this)
                .cacheKey("getShouzhiList")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("shouzhi_type", shouzhiType);
        // pay_type is always 4 here, and pages hold 20 entries.
        request.params("pay_type", 4);
        request.params("who_user_id",who_user_id);//赊账特有参数
        request.params("state",state);
        request.params("page", page);
        request.params("pagesize", 20);
        request.headers("token", SpCache.getToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.e("get", body);
                if (response.code() == 200) {
                    final ShouZHiLiseBean shouZHiLiseBean = JsonUtils.deserialize(body, ShouZHiLiseBean.class);
                    if (shouZHiLiseBean.getCode() == 200) {
                        ShouZHiLiseBean.DataBean data = shouZHiLiseBean.getData();
                        List<ShouZHiLiseBean.DataBean.ListBean> list = data.getList();
                        // Checks the page value this request was sent with, so a late page-1
                        // response still replaces the list even if the field has since moved on.
                        if (page == 1) {
                            shouZhiListAdapter.clearItems();
                            // When page 1 comes back empty the adapter is only cleared, which
                            // leaves an empty list on screen.
                            if (list != null && list.size() > 0) {
                                shouZhiListAdapter.setList(list);
                            }
                        } else {
                            if (list != null && list.size() > 0) {
                                shouZhiListAdapter.append(list);
                            } else {
                                // The guard keeps page from going below 1.
                                if (SheZhangListActivity.this.page > 1) SheZhangListActivity.this.page--;
                                Toast.makeText(SheZhangListActivity.this, "无更多数据", Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {
                        // A server-side failure on a later page also lowers page, so the same page
                        // is asked for again next time.
                        if (SheZhangListActivity.this.page > 1) SheZhangListActivity.this.page--;
                        Toast.makeText(SheZhangListActivity.this, shouZHiLiseBean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (SheZhangListActivity.this.page > 1) SheZhangListActivity.this.page--;
                    Toast.makeText(SheZhangListActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network errors lower page the same way before showing the message.
                if (SheZhangListActivity.this.page > 1) SheZhangListActivity.this.page--;
                if (response != null) {
                    Log.e("get onError", "" + response.body());
                }
                Toast.makeText(SheZhangListActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result Intent leaves the current person and list
        // unchanged.
        if (requestCode == 2222 && resultCode == RESULT_OK && data != null) {
            // The picker puts the chosen person under the "data" extra as a serializable
            // ContactsUsersBean.DataBean.
            ContactsUsersBean.DataBean dataBean = (ContactsUsersBean.DataBean) data.getSerializableExtra("data");

            who_name = dataBean.getWho_name();
            who_mark = dataBean.getMark();
            who_user_id = dataBean.getWho_user_id();
            // Name and remark are shown at once, and getMouRenDaiHuan writes them again together
            // with the total when its response comes.
            szrnameV.setText(who_name);
            markvV.setText("(备注:" + who_mark + ")");

            // Both the list, from page 1, and the person's outstanding total are fetched. The name
            // and remark are shown right away and set again when the total arrives.
            page = 1;
            // The list is reloaded from page 1 with the new person id, whichever tab is selected.
            getdatelist(page,who_user_id);
            getMouRenDaiHuan(who_user_id);
        }
    }


}
