/*
 * Shows one contact record, passed in as the serialized "szrObj" extra, and lets the user save
 * edits or delete it. Both actions post to the server keyed by who_user_id from that record and
 * send the stored token. A save first needs a non-empty name and phone; a delete first asks for
 * confirmation in a dialog. Both requests finish the screen only when the HTTP status and the body
 * code are both 200, and open the login screen on HTTP 401.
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
import cn.gd23.laoban.Bean.ContactsUsersBean;
import cn.gd23.laoban.R;
import cn.gd23.laoban.diog.DeletDialog;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class SezhangRenInfoActivity extends BaseActivity implements View.OnClickListener {
    TextView  addressV,mobileV,nameV,markvV,baocun_btV;
    /**
     * Record handed over by the caller; only its fields are read, to fill the views and to get
     * who_user_id.
     */
    ContactsUsersBean.DataBean obj ;
    /**
     * Server key of this contact, read once in initView and sent by both the save and the delete
     * request.
     */
    String who_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sezhang_reninfo_activity);
        setMyTitle("赊账人信息");
        initView();

    }
    private void initView(){
        findViewById(R.id.addszr).setOnClickListener(this);
        baocun_btV = findViewById(R.id.baocun_bt);
        // The layout's baocun_bt button is relabelled to act as delete, while the addszr view
        // becomes the save action.
        baocun_btV.setText("删除");
        baocun_btV.setOnClickListener(this);
        addressV = findViewById(R.id.address);
        mobileV = findViewById(R.id.mobile);
        nameV = findViewById(R.id.name);
        markvV = findViewById(R.id.markv);

        // The record is dereferenced at once, so every caller must put a
        // ContactsUsersBean.DataBean under "szrObj" or the screen fails to open.
        obj = (ContactsUsersBean.DataBean) getIntent().getSerializableExtra("szrObj");
        who_user_id = obj.getWho_user_id();

        addressV.setText(obj.getAddress());
        mobileV.setText(obj.getMobile());
        nameV.setText(obj.getWho_name());
        markvV.setText(obj.getMark());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addszr:
                upSZR();
                break;
            case R.id.baocun_bt:
                // The prompt quotes the name field's current text, so edits made before deleting
                // appear in the question.
                new DeletDialog(this,"是否删除 \""+nameV.getText().toString()+"\"赊账人"){
                    @Override
                    public void onOkbt() {
                        deletSZR();
                    }
                }.show();
                break;
        }

    }

    /**
     * 删除赊账人
     */
    void deletSZR(){

        // Only who_user_id identifies the contact to delete; the server reply decides whether the
        // screen closes.
        OkGo.<String>post(API_URL.deleteContacts)
                .tag(this)
                .params("who_user_id", who_user_id)
                .headers("token", SpCache.getToken())
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        Log.e("response.code()", response.code()+"");
                        Log.e("get", s);
                        // Three outcomes: HTTP 200 with body code 200 finishes; HTTP 401 opens
                        // login while keeping this screen underneath; any other status shows the
                        // network error text.
                        if(response.code()==200){
                            BooleBean booleBean = JsonUtils.deserialize(s, BooleBean.class);
                            if(booleBean.getCode()==200){
                                Toast.makeText(SezhangRenInfoActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
                                finish();

                            }else {
                                Toast.makeText(SezhangRenInfoActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }else if(response.code()==401){
                            Toast.makeText(SezhangRenInfoActivity.this, "需要登录"+ response.message(), Toast.LENGTH_LONG).show();
                            Intent it = new Intent(SezhangRenInfoActivity.this, LoginPassowrdActivity.class);
                            startActivity(it);
                        } else {
                            Toast.makeText(SezhangRenInfoActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", response.body() + "");
                        }

                        Toast.makeText(SezhangRenInfoActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 修改赊账人
     */
    void upSZR(){
        // Name and phone are checked in that order, and the first empty one stops the save with
        // its own prompt; address and mark may be empty.
        if(TextUtils.isEmpty(nameV.getText().toString())){
            Toast.makeText(SezhangRenInfoActivity.this, "请输入赊账人姓名", Toast.LENGTH_LONG).show();
            return;
        }
        if(TextUtils.isEmpty(mobileV.getText().toString())){
            Toast.makeText(SezhangRenInfoActivity.this, "请输入赊账人电话", Toast.LENGTH_LONG).show();
            return;
        }
        // All four fields are sent as they read now, together with who_user_id, so the server
        // replaces the stored values with them.
        OkGo.<String>post(API_URL.upcontactsUsers)
                .tag(this)
                .params("who_user_id", who_user_id)
                .params("mobile", mobileV.getText().toString())
                .params("who_name", nameV.getText().toString())
                .params("address", addressV.getText().toString())
                .params("mark", markvV.getText().toString())
                .headers("token", SpCache.getToken())
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        Log.e("response.code()", response.code()+"");
                        Log.e("get", s);
                        // The outcomes match deletSZR: success finishes, 401 opens login, any
                        // other status shows the network error.
                        if(response.code()==200){
                            BooleBean booleBean = JsonUtils.deserialize(s, BooleBean.class);
                            if(booleBean.getCode()==200){
                                Toast.makeText(SezhangRenInfoActivity.this, "提交成功！", Toast.LENGTH_LONG).show();
                                finish();

                            }else {
                                Toast.makeText(SezhangRenInfoActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }else if(response.code()==401){
                            Toast.makeText(SezhangRenInfoActivity.this, "需要登录"+ response.message(), Toast.LENGTH_LONG).show();
                            Intent it = new Intent(SezhangRenInfoActivity.this, LoginPassowrdActivity.class);
                            startActivity(it);
                        } else {
                            Toast.makeText(SezhangRenInfoActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", response.body() + "");
                        }

                        Toast.makeText(SezhangRenInfoActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
