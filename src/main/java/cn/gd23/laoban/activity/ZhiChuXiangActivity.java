/*
 * Manages the list of expense item names kept on the server. It loads the list whenever the screen
 * resumes or is pulled to refresh, and adds a name through an input dialog. A tapped entry is
 * either deleted after confirmation or, when the screen is opened with the intent extra "type"
 * equal to "1", handed back to the caller as the activity result. All three server calls follow
 * one pattern: a POST with the parameter type set to 2 and the cached token header, counted as a
 * success only when both the HTTP status and the body's code are 200. A successful add or delete
 * is followed by a fresh list load.
 */
package cn.gd23.laoban.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Adapter.BaseRecyclerAdapter;
import cn.gd23.laoban.Adapter.ShouzhiNameListAdapter;
import cn.gd23.laoban.Bean.BooleBean;
import cn.gd23.laoban.Bean.ShouzhiNameBean;
import cn.gd23.laoban.R;
import cn.gd23.laoban.diog.AddNameDialog;
import cn.gd23.laoban.diog.DeletNameDialog;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class ZhiChuXiangActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the rows shown in listvV; geshouzhiName replaces its whole list on each successful
     * load.
     */
    ShouzhiNameListAdapter zhichuNameListAdapter;
    RecyclerView listvV;
    SmartRefreshLayout refreshLayoutV;
    TextView versionV;

    /**
     * Value of the intent extra "type"; "1" switches item taps from delete mode to pick-and-return
     * mode.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhichu_xiang_activity);
        setMyTitle("支出项管理");
        initView();
        // Read after initView, which is fine because the item listener looks at type only when a
        // row is tapped, not when it is registered.
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches the list every time the screen returns to
        // the front, including right after it is first created.
        geshouzhiName();
    }

    private void initView() {
        findViewById(R.id.addshouru).setOnClickListener(this);
        listvV = findViewById(R.id.listv);
        zhichuNameListAdapter = new ShouzhiNameListAdapter(this);
        listvV.setLayoutManager(new LinearLayoutManager(this));
        listvV.setAdapter(zhichuNameListAdapter);
        zhichuNameListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                ShouzhiNameBean.DataBean dataBean = (ShouzhiNameBean.DataBean) object;
                // Picker mode puts the chosen bean under the extra key "date" with RESULT_OK and
                // closes the activity; any other type value asks to delete the entry, identified
                // only by its name.
                if ("1".equals(type)) {
                    Intent i = new Intent();
                    i.putExtra("date", dataBean);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                } else {
                    new DeletNameDialog(ZhiChuXiangActivity.this, dataBean.getName()) {
                        @Override
                        public void onOkbt() {
                            String name = dataBean.getName();
                            deleteshouzhiName(name);
                        }
                    }.show();
                }
            }
        });
        refreshLayoutV = findViewById(R.id.refreshLayout);
        refreshLayoutV.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No paging: load-more only closes its indicator after 1000 ms.
                refreshlayout.finishLoadmore(1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator closes on a fixed 1000 ms delay, independent of when the
                // list request below actually completes.
                refreshlayout.finishRefresh(1000);
                geshouzhiName();
            }
        });
    }

    /**
     * Asks the server to remove the entry with this name under type 2; on success the list is
     * reloaded so the removed row disappears.
     */
    private void deleteshouzhiName(String name) {
        // tag(this) groups the request under this activity for OkGo's cancel-by-tag, and NO_CACHE
        // sends every call to the network.
        PostRequest request = OkGo.<String>post(API_URL.deleteshouzhiName)
                .tag(this)
                .cacheKey("deleteshouzhiName")//设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.NO_CACHE);//缓存模式，详细请看文档，这里请自行根据自己的需求设置该模式
        request.params("type", 2);
        request.params("name", name);
        request.headers("token", SpCache.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("get", body);
                        // Two checks in order: the HTTP status, then the code field inside the
                        // JSON body. Only both being 200 counts as success, and any other body
                        // code shows the server's own message.
                        if (response.code() == 200) {
                            BooleBean booleBean = JsonUtils.deserialize(body, BooleBean.class);
                            if (booleBean.getCode() == 200) {
                                Toast.makeText(ZhiChuXiangActivity.this, "删除成功" + response.message(), Toast.LENGTH_LONG).show();
                                geshouzhiName();
                            } else {
                                Toast.makeText(ZhiChuXiangActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(ZhiChuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", "" + response.body());
                        }
                        Toast.makeText(ZhiChuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the add button is wired to this listener.
        switch (view.getId()) {
            case R.id.addshouru:
                new AddNameDialog(this, "请输入支出项名称", "添加") {
                    @Override
                    public void onOkbt(String name) {
                        // The typed text is sent unchanged; no emptiness check is made on this
                        // side.
                        addshouzhiName(name);
                    }
                }.show();
                break;
        }
    }

    /**
     * Posts a new expense name under type 2. The same status and body-code checks as the delete
     * call decide the toast, and success triggers a list reload.
     */
    private void addshouzhiName(String name) {
        PostRequest request = OkGo.<String>post(API_URL.addshouzhiName)
                .tag(this)
                .cacheKey("addshouzhiName")//设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.NO_CACHE);//缓存模式，详细请看文档，这里请自行根据自己的需求设置该模式
        request.params("type", 2);
        request.params("name", name);
        request.headers("token", SpCache.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("get", body);
                        if (response.code() == 200) {
                            BooleBean booleBean = JsonUtils.deserialize(body, BooleBean.class);
                            if (booleBean.getCode() == 200) {
                                Toast.makeText(ZhiChuXiangActivity.this, "添加成功" + response.message(), Toast.LENGTH_LONG).show();
                                geshouzhiName();
                            } else {
                                Toast.makeText(ZhiChuXiangActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(ZhiChuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", "" + response.body());
                        }
                        Toast.makeText(ZhiChuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Fetches all names for type 2 and, on success, gives the data list to the adapter, replacing
     * what is shown; any failure leaves the current rows in place.
     */
    private void geshouzhiName() {
        PostRequest request = OkGo.<String>post(API_URL.getshouzhiNameList)
                .tag(this)
                .cacheKey("getshouzhiNameList")//设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.NO_CACHE);//缓存模式，详细请看文档，这里请自行根据自己的需求设置该模式
        request.params("type", 2);
        request.headers("token", SpCache.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("get", body);
                        if (response.code() == 200) {
                            ShouzhiNameBean shouzhiNameBean = JsonUtils.deserialize(body, ShouzhiNameBean.class);
                            if (shouzhiNameBean.getCode() == 200) {
                                zhichuNameListAdapter.setList(shouzhiNameBean.getData());
                            } else {
                                Toast.makeText(ZhiChuXiangActivity.this, shouzhiNameBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(ZhiChuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", "" + response.body());
                        }
                        Toast.makeText(ZhiChuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
