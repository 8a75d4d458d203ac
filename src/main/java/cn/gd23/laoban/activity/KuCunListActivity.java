/*
 * Lists stock entries for the product name passed in the name extra, fetched twenty per page.
 * Pull-to-refresh resets the shared page field to 1, and load-more raises it. getdatelist sends
 * that page. Its answer either replaces the list for page 1 or appends to it; an empty later page
 * or any failure steps page back by one, so that the same page is asked for next time. The first
 * screen load asks for page 1.
 */
package cn.gd23.laoban.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Adapter.BaseRecyclerAdapter;
import cn.gd23.laoban.Adapter.KuCunListAdapter;
import cn.gd23.laoban.Bean.KuCunBean;
import cn.gd23.laoban.R;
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

import java.util.List;

/***
 * 库存列表
 */
public class KuCunListActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView listvV;
    SmartRefreshLayout refreshLayoutV;
    KuCunListAdapter kuCunListAdapter;

    /**
     * 1-based page last requested; every rollback is guarded by page > 1, so it never drops below
     * 1.
     */
    int page = 1;

    String name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kucun_list_activity);
        setMyTitle("库存明细");
        initView();
        getdatelist();
    }

    private void initView() {

        // Null when the activity is started without the extra; it is sent unchanged as the name
        // parameter.
        name = getIntent().getStringExtra("name");


        listvV = findViewById(R.id.listv);
        listvV.setLayoutManager(new LinearLayoutManager(KuCunListActivity.this));
        kuCunListAdapter = new KuCunListAdapter(KuCunListActivity.this);
        listvV.setAdapter(kuCunListAdapter);
        kuCunListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object item) {

            }
        });


        refreshLayoutV = findViewById(R.id.refreshLayout);
        refreshLayoutV.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The indicator closes after one second, whatever the request does.
                refreshlayout.finishLoadmore(1 * 1000);
                // The page is advanced before the request so that the request carries the next
                // page number; an empty or failed page lowers it again.
                page++;
                getdatelist();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1 * 1000);
                // Refresh restarts at page 1, and the answer to that page clears the adapter
                // before filling it.
                page = 1;
                getdatelist();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void getdatelist() {

        // The page this request asks for, so a late answer is merged by it and not by the field.
        final int mpage = page;
        PostRequest mRequest =
                OkGo.<String>post(API_URL.getkuCunlist)
                        .tag(this)
                        .cacheKey("getkuCunlist")
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("page", page)
                        .params("name", name)
                        .params("pagesize", 20)
                        .headers("token", SpCache.getToken());

        mRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String bodyString = response.body();
                Log.e("get", bodyString);

                int httpcode = response.code();

                if (httpcode == 200) {
                    KuCunBean data = JsonUtils.deserialize(bodyString, KuCunBean.class);
                    if (data.getCode() == 200) {
                        List<KuCunBean.DataBean.ListBean> list = data.getData().getList();
                        // Page 1 always clears first, so an empty first page shows an empty list
                        // instead of old rows.
                        if (mpage == 1) {
                            kuCunListAdapter.clearItems();
                            if (list != null && list.size() >0){
                                kuCunListAdapter.setList(list);
                            }

                        } else {
                            if (list != null && list.size() >0){
                                kuCunListAdapter.append(list);
                            } else {
                                // Past the last page, with page raised to 3 and nothing returned,
                                // page goes back to 2, and the next load-more asks for 3 again.
                                if (page > 1) page--;
                                Toast.makeText(KuCunListActivity.this, "无更多数据", Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {
                        // A server error code also undoes the load-more step, while on page 1 the
                        // guard keeps it at 1.
                        if (page > 1) page--;
                        Toast.makeText(KuCunListActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    if (page > 1) page--;
                    Toast.makeText(KuCunListActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport errors roll back the page the same way before the toast.
                if (page > 1) page--;
                if (response != null) {
                    String bodyString = response.body();
                    Log.e("get onError", bodyString + "");
                }

                Toast.makeText(KuCunListActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
