/*
 * Form screen that collects a name, mobile, address and note, checks that the first two are
 * filled, and posts all four with the stored token to API_URL.adcontactsUsers. initView binds the
 * fields and the add button, and onClick routes that button to addszr. The request callback closes
 * the screen on success, opens password login on HTTP 401, and otherwise shows the server's
 * message or a network error.
 */
package cn.gd23.laoban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.gd23.laoban.Bean.BooleBean;
import cn.gd23.laoban.R;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Adds a credit contact on the detail screen's layout; its delete button is hidden.
 */
public class AddSezhangRenActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound once in initView; addszr reads their current text each time the button is pressed.
     */
    TextView addressV, mobileV, nameV, markvV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sezhang_reninfo_activity);
        setMyTitle("新增赊账人");
        initView();
    }

    private void initView() {
        findViewById(R.id.addszr).setOnClickListener(this);
        findViewById(R.id.baocun_bt).setVisibility(View.GONE);
        addressV = findViewById(R.id.address);
        mobileV = findViewById(R.id.mobile);
        nameV = findViewById(R.id.name);
        markvV = findViewById(R.id.markv);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addszr) {
            addszr();
        }
    }

    /**
     * 新增赊账人
     */
    void addszr() {
        // Name and mobile are required and checked in that order; address and note may be blank
        // and are sent as empty strings.
        if (TextUtils.isEmpty(nameV.getText().toString())) {
            Toast.makeText(AddSezhangRenActivity.this, "请输入赊账人姓名", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(mobileV.getText().toString())) {
            Toast.makeText(AddSezhangRenActivity.this, "请输入赊账人电话", Toast.LENGTH_LONG).show();
            return;
        }
        // Tagged with the activity so OkGo can cancel it by tag; NO_CACHE makes each add go to the
        // server, and the header carries the stored login token.
        OkGo.<String>post(API_URL.adcontactsUsers)
                .tag(this)
                .params("who_name", nameV.getText().toString())
                .params("mobile", mobileV.getText().toString())
                .params("address", addressV.getText().toString())
                .params("mark", markvV.getText().toString())
                .headers("token", SpCache.getToken())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        Log.e("get", s);
                        // HTTP 200 only means the call was answered; the BooleBean code inside
                        // decides success, and any other code there shows the server's message
                        // while keeping the form open.
                        if (response.code() == 200) {
                            BooleBean booleBean = JsonUtils.deserialize(s, BooleBean.class);
                            if (booleBean.getCode() == 200) {
                                Toast.makeText(AddSezhangRenActivity.this, "添加成功！", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(AddSezhangRenActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else if (response.code() == 401) {
                            // A 401 opens the password login screen on top of this one without
                            // finishing it, so the form stays behind it with its text.
                            Toast.makeText(AddSezhangRenActivity.this, "需要登录" + response.message(), Toast.LENGTH_LONG).show();
                            startActivity(new Intent(AddSezhangRenActivity.this, LoginPassowrdActivity.class));
                        } else {
                            Toast.makeText(AddSezhangRenActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", response.body() + "");
                        }
                        Toast.makeText(AddSezhangRenActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
