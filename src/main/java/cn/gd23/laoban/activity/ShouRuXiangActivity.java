/*
 * Shows the list of names the server returns for type 1 and lets the user add a name, delete one,
 * or send a stock change for one. Every request goes through OkGo with the token header from
 * SpCache. A request counts as a success only when both the HTTP status and the code in the parsed
 * body are 200; the add, delete and stock calls then call geshouzhiName so the adapter shows the
 * server's new state. The "type" intent extra decides what a tap does: "1" hands the item back to
 * the caller, "2" opens a dialog chain that ends in upKuCun, and any other value, null included,
 * does nothing. The list is fetched in onResume, so it is reloaded whenever the screen comes back
 * to the foreground.
 */
package cn.gd23.laoban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Adapter.BaseRecyclerAdapter;
import cn.gd23.laoban.Adapter.ShouzhiNameListAdapter2;
import cn.gd23.laoban.Bean.BooleBean;
import cn.gd23.laoban.Bean.ShouzhiNameBean;
import cn.gd23.laoban.R;
import cn.gd23.laoban.diog.AddGoodNameDialog;
import cn.gd23.laoban.diog.DeletNameDialog;
import cn.gd23.laoban.diog.KuCunAddSubDialog;
import cn.gd23.laoban.diog.UpGoodNameDialog;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class ShouRuXiangActivity extends BaseActivity  implements View.OnClickListener{

    SmartRefreshLayout refreshLayout;
    RecyclerView listView;
    ShouzhiNameListAdapter2 shouruNameListAdapter;

    /**
     * Taken from the launching intent; it stays null when the extra is absent, and then neither
     * tap branch matches.
     */
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouru_xiang_activity);
        setMyTitle("商品管理");
        initView();
        // Read after initView, which is fine because the tap listener checks type only when a tap
        // happens, not when it is registered.
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this one call does both the first load and
        // every reload on return.
        geshouzhiName();
    }

    private void initView() {
        findViewById(R.id.addshouru).setOnClickListener(this);

        listView = findViewById(R.id.listv);
        shouruNameListAdapter = new ShouzhiNameListAdapter2(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(shouruNameListAdapter);
        // The adapter's item object is cast to ShouzhiNameBean.DataBean, so the adapter must hold
        // items of that type or the cast throws.
        shouruNameListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                ShouzhiNameBean.DataBean nameItem = (ShouzhiNameBean.DataBean) obj;

                // Picker mode: the item goes back to the caller under "date".
                if ("1".equals(type)){
                    Intent intent = new Intent();
                    // putExtra only compiles here because DataBean is Serializable or Parcelable,
                    // and the caller reads it back under the same key.
                    intent.putExtra("date",nameItem);
                    setResult(RESULT_OK,intent);
                    finish();
                }else  if ("2".equals(type)){

                    // Two dialogs in sequence: the first yields kuCunType, the second collects
                    // number, weight and mark. Both closures capture the same nameItem, so upKuCun
                    // receives the tapped item's name.
                    new KuCunAddSubDialog(ShouRuXiangActivity.this,nameItem.getName()){
                        @Override
                        public void onOkbt(int kuCunType) {
                            new UpGoodNameDialog(ShouRuXiangActivity.this,nameItem,kuCunType){
                                @Override
                                public void onOkbt(String number, String weight,String mark) {
                                    upKuCun(kuCunType,number,weight,nameItem.getName(),mark);
                                }
                            }.show();
                        }
                    }.show();


                }


            }
        });

        // The index-based listener is kept apart from the plain one; the adapter decides which
        // gesture fires it. The index is not used, and a confirmed delete sends only the name.
        shouruNameListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListenerIndex() {
            @Override
            public void onItemClick(int index, Object obj) {

                ShouzhiNameBean.DataBean nameItem = (ShouzhiNameBean.DataBean) obj;


                new DeletNameDialog(ShouRuXiangActivity.this,nameItem.getName()){
                    @Override
                    public void onOkbt() {
                        String name = nameItem.getName();

                        deleteshouzhiName(name);
                    }
                }.show();

            }
        });




        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The list is not paged, so load-more only closes the spinner after 1000 ms and
                // sends no request.
                refreshlayout.finishLoadmore(1000);
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner is closed on a 1000 ms timer rather than when the response arrives,
                // so it can close before the refetch finishes.
                refreshlayout.finishRefresh(1000);
                geshouzhiName();
            }
        });


    }

    /**
     * Sends the dialog's values as given, with no local parsing or range checks; on success the
     * whole list is fetched again to show the new stock.
     */
    private void upKuCun(int kuCunType, String number, String weight,String name,String mark) {
        OkGo.<String>post(API_URL.upKucun)
                .tag(this)
                .cacheKey("upKucun")
                .cacheMode(CacheMode.NO_CACHE)
                .params("type", kuCunType)
                .params("number",number)
                .params("wight", weight)
                .params("name",name)
                .params("mark",mark)
                .headers("token", SpCache.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String s = response.body();
                        Log.e("get", s);
                        // The HTTP status is checked first, then the code inside the BooleBean
                        // body. Only 200 at both levels counts as success; a body code other than
                        // 200 shows the server's own message.
                        if (response.code() == 200) {
                            BooleBean booleBean = JsonUtils.deserialize(s, BooleBean.class);
                            if (booleBean.getCode() == 200) {
                                Toast.makeText(ShouRuXiangActivity.this, "更新成功" + response.message(), Toast.LENGTH_LONG).show();
                                geshouzhiName();
                            } else {
                                Toast.makeText(ShouRuXiangActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {

                            Toast.makeText(ShouRuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Called for network or HTTP failures; it logs the body when a response exists
                    // and then shows the generic error toast.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null)
                            Log.e("get onError", "" + response.body());


                        Toast.makeText(ShouRuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }



    @Override
    public void onClick(View view) {

        // Only the add button is wired to this listener, so any other view id is ignored.
        if (view.getId() == R.id.addshouru) {
            new AddGoodNameDialog(ShouRuXiangActivity.this) {
                @Override
                public void onOkbt(String name, String numbers, String weight) {
                    addshouzhiName(name, numbers, weight);
                }
            }.show();
        }
    }

    /**
     * Sends type 1, the same value the list and delete requests use, so a name added here appears
     * in the list that geshouzhiName reloads.
     */
    private void addshouzhiName(String name, String numbers, String weight) {

        OkGo.<String>post(API_URL.addshouzhiName)
                .tag(this)
                .cacheKey("addshouzhiName")
                .cacheMode(CacheMode.NO_CACHE)
                .params("type", 1)
                .params("name", name)
                .params("numbers", numbers)
                .params("weight", weight)

                .headers("token", SpCache.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String s = response.body();
                        Log.e("get", s);
                        if (response.code() == 200) {
                            BooleBean booleBean = JsonUtils.deserialize(s, BooleBean.class);
                            if (booleBean.getCode() == 200) {
                                Toast.makeText(ShouRuXiangActivity.this, "添加成功" + response.message(), Toast.LENGTH_LONG).show();
                                geshouzhiName();
                            } else {
                                Toast.makeText(ShouRuXiangActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {

                            Toast.makeText(ShouRuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null)
                            Log.e("get onError", "" + response.body());


                        Toast.makeText(ShouRuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * The entry is identified only by its name and type 1; no id is sent.
     */
    private void deleteshouzhiName(String name) {

        OkGo.<String>post(API_URL.deleteshouzhiName)
                .tag(this)
                .cacheKey("deleteshouzhiName")
                .cacheMode(CacheMode.NO_CACHE)
                .params("type", 1)
                .params("name", name)

                .headers("token", SpCache.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String s = response.body();
                        Log.e("get", s);
                        if (response.code() == 200) {
                            BooleBean booleBean = JsonUtils.deserialize(s, BooleBean.class);
                            if (booleBean.getCode() == 200) {
                                Toast.makeText(ShouRuXiangActivity.this, "删除成功" + response.message(), Toast.LENGTH_LONG).show();
                                geshouzhiName();
                            } else {
                                Toast.makeText(ShouRuXiangActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {

                            Toast.makeText(ShouRuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null)
                            Log.e("get onError", "" + response.body());


                        Toast.makeText(ShouRuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Fetches the full list for type 1 and replaces the adapter contents through setList. When
     * either code is not 200, a toast is shown and the current rows stay as they are.
     */
    private void geshouzhiName() {

        OkGo.<String>post(API_URL.getshouzhiNameList)
                .tag(this)
                .cacheKey("getshouzhiNameList")
                .cacheMode(CacheMode.NO_CACHE)
                .params("type", 1)
                .headers("token", SpCache.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String s = response.body();
                        Log.e("get", s);
                        if (response.code() == 200) {
                            ShouzhiNameBean nameBean = JsonUtils.deserialize(s, ShouzhiNameBean.class);
                            if (nameBean.getCode() == 200) {
                                shouruNameListAdapter.setList(nameBean.getData());
                            } else {
                                Toast.makeText(ShouRuXiangActivity.this, nameBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {

                            Toast.makeText(ShouRuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null)
                            Log.e("get onError", "" + response.body());


                        Toast.makeText(ShouRuXiangActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }



}
