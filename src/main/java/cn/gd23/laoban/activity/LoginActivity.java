/*
 * Runs an SMS-code login screen: onClick checks the phone field, the code field and the agreement
 * checkbox before tologin posts them with OkGo, while getMsg starts a 60-second resend countdown
 * and then asks the server for a code. A successful login stores user fields in SpCache, opens
 * MainActivity, posts a "longinin" EventBus event and finishes. EventBus registration lasts from
 * onCreate to onDestroy, which also cancels the shared countdown timer. A separate update dialog
 * either checks permissions before a download step or builds an install intent for an .apk file.
 */
package cn.gd23.laoban.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.gd23.laoban.Bean.BooleBean;
import cn.gd23.laoban.Bean.UserLogin;
import cn.gd23.laoban.MainActivity;
import cn.gd23.laoban.R;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.DialogUtil;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    TextView phoneV,msgcodeV,regetmsgV;
    View loginbtV;
    /**
     * Created lazily on the first resend request and reused afterwards; start() on the same
     * instance restarts the 60-second count.
     */
    CountDownTimer countDownTimer;
    /**
     * True from the first countdown tick until onFinish, so it reflects whether the resend button
     * is still locked.
     */
    boolean isSendRuning;
    CheckBox ischeckV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initView();
        setMyTitle("验证码登录");

        // Registration must happen here for the "myfinish" subscriber to receive events; it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }
    private void initView(){
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.passwordlogin).setOnClickListener(this);
        phoneV = findViewById(R.id.phone);
        msgcodeV = findViewById(R.id.msgcode);
        regetmsgV = findViewById(R.id.regetmsg);
        loginbtV = findViewById(R.id.loginbt);
        ischeckV = findViewById(R.id.ischeck);
        loginbtV.setOnClickListener(this);
        regetmsgV.setOnClickListener(this);
        findViewById(R.id.yingsi).setOnClickListener(this);
        findViewById(R.id.userxieyi).setOnClickListener(this);
        // Prefills the last mobile number saved by a successful login, or an empty field the first
        // time.
        phoneV.setText(SpCache.getString("mobile",""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering drops EventBus's reference to this activity, so a later "myfinish" post
        // cannot reach a destroyed screen.
        EventBus.getDefault().unregister(this);
        // Stops pending ticks, which would otherwise keep writing text into the resend view after
        // the activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loginbt:
                // Checks run in a fixed order (phone present, phone length, code present,
                // agreement ticked), and each failure shows a toast and returns before any request
                // is sent.
                if( TextUtils.isEmpty(phoneV.getText().toString())){
                    Toast.makeText(LoginActivity.this,"请输入手机号",Toast.LENGTH_LONG).show();


                    return;
                }else if(phoneV.getText().toString().length()!=11){
                    Toast.makeText(LoginActivity.this,"请输入11位手机号",Toast.LENGTH_LONG).show();
                    return;
                }
                if(
                       TextUtils.isEmpty(msgcodeV.getText().toString()) ){
                    Toast.makeText(LoginActivity.this,"请输入验证码",Toast.LENGTH_LONG).show();
                    return;
                }
                if(!ischeckV.isChecked()){
                    Toast.makeText(LoginActivity.this,"请确认同意用户协议",Toast.LENGTH_LONG).show();
                    return;
                }
                tologin();
                break;
            case R.id.passwordlogin:
                startActivity(new Intent(this,LoginPassowrdActivity.class));
                // Finishing here means Back from the password screen does not return to this one;
                // the register case below does the same.
                finish();
                break;
            case R.id.regetmsg:
                // The same phone checks as login, but no code or agreement check, since requesting
                // a code needs only a number.
                if(TextUtils.isEmpty(phoneV.getText().toString())){
                    Toast.makeText(LoginActivity.this,"请输入手机号",Toast.LENGTH_LONG).show();
                    return;
                }else if(phoneV.getText().toString().length()!=11){
                    Toast.makeText(LoginActivity.this,"请输入11位手机号",Toast.LENGTH_LONG).show();
                    return;
                }
                getMsg();
                break;
            case R.id.register:
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                finish();
                break;
            case R.id.userxieyi:
                Intent it =new Intent(LoginActivity.this,NewWebActivity.class);
                // Both document links open the same web screen and differ only in the URL passed
                // under the "url" extra.
                it.putExtra("url",API_URL.AppPrivacy);
                 startActivity(it);
                break;
            case R.id.yingsi:
                Intent it2 =new Intent(LoginActivity.this,NewWebActivity.class);
                it2.putExtra("url",API_URL.AppPrivacyxiey);
                startActivity(it2);
                break;
        }
    }

    private void tologin() {
        //网络请求
        OkGo.<String>post(API_URL.userlogin).tag(this)
                .params("mobile",phoneV.getText().toString())
                .params("smsCode",msgcodeV.getText().toString())
                .cacheKey("userlogin").cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // the body carries the login token, so only the status is logged
                        Log.e("get","code "+response.code());
                        // Two levels of success are checked: HTTP status 200 first, then the code
                        // field inside the JSON body, which must also be 200.
                        if(response.code()==200){
                            UserLogin myuser= JsonUtils.deserialize(body,UserLogin.class);

                            if(myuser.getCode()==200){
                                Toast.makeText(LoginActivity.this,"登录成功"+response.message(),Toast.LENGTH_LONG).show();
                                // These keys are read back elsewhere; "mobile" also fills the
                                // phone field in initView on the next visit.
                                SpCache.putString("token",myuser.getData().getToken());
                                SpCache.putString("uid",myuser.getData().getUser().getUid()+"");
                                SpCache.putString("nickname",myuser.getData().getUser().getNickname());
                                SpCache.putString("mobile",myuser.getData().getUser().getMobile());
                                SpCache.putString("headimgurl",myuser.getData().getUser().getHeadimgurl());
                                Intent it =new Intent(LoginActivity.this,MainActivity.class);
                                startActivity(it);
                                // Posted after MainActivity is started so subscribers tagged
                                // "longinin" can react to the new login state.
                                EventBus.getDefault().post(1,"longinin");
                                finish();
                            }else {
                                // A non-200 code in the body shows the server's own message
                                // instead of the generic network error.
                                Toast.makeText(LoginActivity.this,myuser.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(LoginActivity.this,"服务器或网络异常"+response.message(),Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(response!=null) {
                            Log.e("get onError", ""+response.body());
                        }
                        Toast.makeText(LoginActivity.this,"服务器或网络异常"+response.message(),Toast.LENGTH_LONG).show();
                    }
                });

    }
    void getMsg(){
        // The countdown starts and the button is disabled before the request is sent, so it stays
        // locked for 60 seconds even if sending fails.
        startCountdown(regetmsgV);

        //网络请求
        OkGo.<String>post(API_URL.sendSMS).tag(this)
                .params("mobile",phoneV.getText().toString())
                .params("type","1")
                .cacheKey("sendSMS").cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("get",response.body());
                        if(response.code()==200){
                            BooleBean booleBean = JsonUtils.deserialize(response.body(), BooleBean.class);
                            if(booleBean.getCode()==200){
                                Toast.makeText(LoginActivity.this,"验证码已发送"+response.message(),Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(LoginActivity.this,booleBean.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(LoginActivity.this,"服务器或网络异常"+response.message(),Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(response!=null) {
                            Log.e("get onError", ""+response.body());
                        }
                        Toast.makeText(LoginActivity.this,"服务器或网络异常"+response.message(),Toast.LENGTH_LONG).show();
                    }
                });
    }
    //短信验证码重新获取倒计时
    public void startCountdown(TextView view) {
        if (countDownTimer == null) {
            // The total of 60100 ms with a 1000 ms step makes the first tick show 60: (int) 60100
            // / 1000 gives 60, and the extra 100 ms keeps it at 60 even if that tick arrives a few
            // milliseconds late.
            countDownTimer = new CountDownTimer(60100, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isSendRuning = true;

                    // The cast applies to millisUntilFinished before the division, so the seconds
                    // are truncated: 59 950 ms shows as 59.
                    view.setText(String.format("(%ds)重新获取".toLowerCase(), (int) millisUntilFinished / 1000));
                }
                @Override
                public void onFinish() {
                    isSendRuning = false;
                    view.setText("重新发送");
                    // Only onFinish re-enables the button, so a new code can be requested no
                    // sooner than one full countdown after the last.
                    setCodeBTClickable(true,view);
                }
            };
        }
        // Runs on every call, including when the timer already existed, restarting the count from
        // 60100 ms.
        countDownTimer.start();
        setCodeBTClickable(false,view);
    }
    /** 设置倒计时按钮状态的改变 */
    private void setCodeBTClickable(boolean clickable,TextView view) {
        view.setClickable(clickable);
        view.setEnabled(clickable);
        // Focus is requested only when re-enabling, pointing the user back at the resend button
        // once it works again.
        if (clickable) view.requestFocus();
    }

    /**
     * Any code posting a String with tag "myfinish" closes this screen; the String's content is
     * ignored.
     */
    @Subscriber(tag = "myfinish")
    public void myfinish(String x){
        finish();
    }



    /**
     * Decides what the update dialog's confirm button does: null leads to the permission check, a
     * file ending in ".apk" leads to installation.
     */
    File mFile;
    private void handleSuccess(final String url) {

        DialogUtil.showConfirmDialog(this, Html.fromHtml("<b>亲，有新版本，安装包已为您准备好，请更新使用</b><br/>"), new DialogUtil.MessageDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                // Dismissing the update prompt also closes this activity.
                dialog.dismiss();
                finish();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                if (mFile == null) {
                    checkPermission(url);
                } else if (mFile.getName().endsWith(".apk")) {
                    startActivity(installIntent(mFile));
                }
            }
        }, false).show();


    }
    void checkPermission(String url){
        List<String> permissionList = new ArrayList<>();
        // Below Android M no runtime permission check happens and nothing further runs in this
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WAKE_LOCK);
            }
            if (permissionList.size() != 0) {
                // Request code 100 marks this request; initDownLoad runs directly only when both
                // permissions are already granted.
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 100);
            } else {
                initDownLoad(url);
            }
        }

    }
    private Intent installIntent(File file) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces every existing flag, so it must come before addFlags, or the read-URI
        // grant added below would be erased.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, "com.kehui.app.fileprovider", file);
            //授予权限
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //兼容Android7.0和7.0后的版本
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older versions accept a plain file URI, so no provider or grant is needed.
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        return i;
    }

    private void initDownLoad(String url) {
    }
}
