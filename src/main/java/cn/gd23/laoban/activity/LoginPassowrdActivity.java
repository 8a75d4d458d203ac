/*
 * The login button validates the phone, password and agreement box, then tologin posts the mobile
 * and hashed password to API_URL.userlogin. When the server's code is 200, it stores token, uid,
 * nickname, mobile and headimgurl in SpCache, opens MainActivity, posts an EventBus event tagged
 * longinin and finishes. The other buttons switch to LoginActivity or RegisterActivity, closing
 * this screen, or open the two agreement pages in NewWebActivity.
 */
package cn.gd23.laoban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.gd23.laoban.Bean.UserLogin;
import cn.gd23.laoban.MainActivity;
import cn.gd23.laoban.R;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.MD5Util;
import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.simple.eventbus.EventBus;

/**
 * Password login: the same checks and storage as LoginActivity, with the password sent as its MD5.
 */
public class LoginPassowrdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Phone, password and agreement box, bound in initView.
     */
    TextView phoneV, passwordV;
    CheckBox ischeckV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_password_activity);
        setMyTitle("密码登录");
        initView();
    }

    private void initView() {
        phoneV = findViewById(R.id.phone);
        passwordV = findViewById(R.id.password);
        ischeckV = findViewById(R.id.ischeck);
        findViewById(R.id.loginbt).setOnClickListener(this);
        findViewById(R.id.msglogin).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.userxieyi).setOnClickListener(this);
        findViewById(R.id.yingsi).setOnClickListener(this);
        // Prefills the phone with the mobile stored by an earlier successful login, or leaves it
        // empty.
        phoneV.setText(SpCache.getString("mobile", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginbt:
                // Checks stop at the first failure: empty phone, phone not exactly 11 characters,
                // empty password, agreement not ticked. Length counts characters, not digits, so
                // any 11-character text passes.
                if (TextUtils.isEmpty(phoneV.getText().toString())) {
                    Toast.makeText(LoginPassowrdActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                } else if (phoneV.getText().toString().length() != 11) {
                    Toast.makeText(LoginPassowrdActivity.this, "请输入11位手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(passwordV.getText().toString())) {
                    Toast.makeText(LoginPassowrdActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!ischeckV.isChecked()) {
                    Toast.makeText(LoginPassowrdActivity.this, "请确认同意用户协议", Toast.LENGTH_LONG).show();
                    return;
                }
                tologin();
                break;
            // Switching to LoginActivity or RegisterActivity finishes this screen, so Back does
            // not return to it.
            case R.id.msglogin:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            // userxieyi opens AppPrivacy and yingsi opens AppPrivacyxiey, both in NewWebActivity
            // under the url extra; this screen stays open.
            case R.id.userxieyi:
                Intent it = new Intent(this, NewWebActivity.class);
                it.putExtra("url", API_URL.AppPrivacy);
                startActivity(it);
                break;
            case R.id.yingsi:
                Intent it2 = new Intent(this, NewWebActivity.class);
                it2.putExtra("url", API_URL.AppPrivacyxiey);
                startActivity(it2);
                break;
        }
    }

    /**
     * Sends the typed mobile and the hashed password; with NO_CACHE, nothing is stored under the
     * cacheKey.
     */
    private void tologin() {
        OkGo.<String>post(API_URL.userlogin).tag(this)
                .params("mobile", phoneV.getText().toString())
                .params("password", MD5Util.md5(passwordV.getText().toString()))
                .cacheKey("userlogin").cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("get", "code " + response.code());
                        // Only an HTTP 200 is parsed; any other status here, including 401, gets
                        // the generic network error toast.
                        if (response.code() == 200) {
                            UserLogin myuser = JsonUtils.deserialize(response.body(), UserLogin.class);
                            // The body's own code decides success; any other code shows its
                            // message and keeps the form.
                            if (myuser.getCode() == 200) {
                                Toast.makeText(LoginPassowrdActivity.this, "登录成功" + response.message(), Toast.LENGTH_LONG).show();
                                // Other screens read these keys: the token goes into request
                                // headers, and mobile and nickname are shown by My_Fragment.
                                SpCache.putString("token", myuser.getData().getToken());
                                // Appending an empty string turns a null uid into the text null
                                // before it is stored.
                                SpCache.putString("uid", myuser.getData().getUser().getUid() + "");
                                SpCache.putString("nickname", myuser.getData().getUser().getNickname());
                                SpCache.putString("mobile", myuser.getData().getUser().getMobile());
                                SpCache.putString("headimgurl", myuser.getData().getUser().getHeadimgurl());
                                // MainActivity starts before the event is posted and this screen
                                // finishes; subscribers registered for the tag longinin receive
                                // the value 1.
                                startActivity(new Intent(LoginPassowrdActivity.this, MainActivity.class));
                                EventBus.getDefault().post(1, "longinin");
                                finish();
                            } else {
                                Toast.makeText(LoginPassowrdActivity.this, myuser.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(LoginPassowrdActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", "" + response.body());
                        }
                        Toast.makeText(LoginPassowrdActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
