/*
 * Shows and edits the signed-in user's profile: a masked mobile, the nickname and a round avatar,
 * first from values cached in SpCache and then refreshed from the server by getUserInfo. Click
 * handlers open dialogs whose confirm callbacks post password, mobile, nickname and
 * account-removal requests. The avatar path runs gallery pick, onActivityResult, multipart upload,
 * then upUserInfo, which in turn reloads the profile through getUserInfo. The fields nickname,
 * imgeUrl and pswd carry values between these steps. Password change and account removal end the
 * session by clearing the token, opening the login screen, posting the "longinout" event and
 * finishing.
 */
package cn.gd23.laoban.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gd23.laoban.Bean.BooleBean;
import cn.gd23.laoban.Bean.UserInfo;
import cn.gd23.laoban.R;
import cn.gd23.laoban.diog.AddNameDialog;
import cn.gd23.laoban.diog.DeletUserDialog;
import cn.gd23.laoban.diog.DeletUserPswDialog;
import cn.gd23.laoban.diog.PasswordChangeDialog;
import cn.gd23.laoban.diog.UpMobileDialog;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.GlideEngine;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.MD5Util;
import cn.gd23.laoban.utils.SpCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mCacheTv;
    SharedPreferences login;
    private RelativeLayout mClearCacheRl;
    /**
     * Nickname sent by upUserInfo; the nickname dialog sets it just before that request, and
     * getUserInfo overwrites it with the server's value.
     */
    String nickname;
    private String cacheSize;
    private Button mLogoutBtn;
    ImageView headvV;
    /**
     * Avatar URL sent by upUserInfo together with nickname; the upload response replaces it before
     * that call, and a nickname edit re-sends whatever value it holds then.
     */
    private String imgeUrl;
    TextView mobileV,nicnamevV;
    /**
     * Kept as a field so the changeMobile success callback can dismiss it; a failed change leaves
     * the dialog open for another try.
     */
    UpMobileDialog upMobileDialog;
    TextView shoujivV;
    /**
     * Password typed in the first removal dialog, held until the second confirmation calls
     * deleteAccount, which sends its MD5 hash.
     */
    private String pswd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setMyTitle("设置");
        // initView runs before getUserInfo starts, so the screen shows cached values until the
        // server reply replaces nickname and avatar.
        initView();
        getUserInfo();
    }



    /**
     * Registers this activity as click handler for six rows and fills the mobile, nickname and
     * avatar views from SpCache, asking for an empty-string default for each key.
     */
    private void initView() {
        String mobile = SpCache.getString("mobile", "");
        nickname = SpCache.getString("nickname", "");
        imgeUrl = SpCache.getString("headimgurl", "");
        findViewById(R.id.zhuxiaoll).setOnClickListener(this);
        findViewById(R.id.xiugaimimall).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
        findViewById(R.id.nicnamell).setOnClickListener(this);
        findViewById(R.id.headerllv).setOnClickListener(this);
        findViewById(R.id.mobilell).setOnClickListener(this);
        mobileV = findViewById(R.id.mobile);
        nicnamevV = findViewById(R.id.nicnamev);
        headvV = findViewById(R.id.headv);
        // The middle is masked, so "12345678901" shows as "123***8901". A cached mobile of seven
        // characters or fewer (none stored gives "") is shown as it is.
        mobileV.setText(mobile.length()>7 ? mobile.substring(0,3)+"***"+mobile.substring(mobile.length()-4,mobile.length()) : mobile);
        // A nickname of exactly 11 characters is not shown; the masked cached mobile is shown in
        // its place, e.g. nickname "13800001111" with cached mobile "13912345678" shows
        // "139***5678".
        if (nickname.length()==11){
            nicnamevV.setText(mobile.length()>7 ? mobile.substring(0,3)+"***"+mobile.substring(mobile.length()-4,mobile.length()) : mobile);
        }else {
            nicnamevV.setText(nickname);
        }

        // With no cached URL, headvV is left as it is; CircleCrop renders a loaded avatar round.
        if (!TextUtils.isEmpty(imgeUrl)){
            Glide.with(this).load(imgeUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headvV);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        // Each row starts its own flow; dialogs hand their input back through overridden onOkbt
        // callbacks, which call the matching request method.
        switch (v.getId()) {
            case R.id.headerllv:

                // The request code must match the case in onActivityResult, or the picked
                // image is never uploaded. Compression is enabled because the upload reads the
                // compressed path.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)
                        .withAspectRatio(1, 1)
                        .enableCrop(true)
                        .maxSelectNum(1)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);

                break;
            case R.id.mobilell:
                // The dialog's confirm passes the old mobile, new mobile and verification code to
                // changeMobile.
                upMobileDialog = new UpMobileDialog(SettingActivity.this) {
                    @Override
                    public void onOkbt(String old, String mobile, String yzm) {
                        changeMobile(old,mobile,yzm);
                    }
                };
                upMobileDialog.show();


                break;
            case R.id.nicnamell:
                new AddNameDialog(this, "请输入昵称", "确定"){

                    @Override
                    public void onOkbt(String name) {
                        // The name goes into the field first because upUserInfo reads nickname
                        // from there; the current imgeUrl is sent with it unchanged.
                        nickname = name;
                        upUserInfo();
                    }
                }.show();


                break;
            case R.id.setting_logout:

                // Only the token is cleared here; the cached mobile, nickname and avatar stay in
                // SpCache.
                SpCache.putString("token", "");

                Intent it = new Intent(this, LoginPassowrdActivity.class);
                startActivity(it);

                // Subscribers to the "longinout" tag receive this event; it is posted before
                // finish so they are notified while this screen still exists.
                EventBus.getDefault().post(1,"longinout");

                finish();
                break;
            case R.id.xiugaimimall:
                new PasswordChangeDialog(this){
                    @Override
                    public void onOkbt(String yzm,String data) {
                        // The argument order is swapped: the dialog yields (yzm, data) while
                        // password_change takes (data, yzm).
                        password_change(data,yzm);
                    }
                }.show();

                break;

            case R.id.zhuxiaoll:

                // Removal takes two dialogs: the first stores the password in pswd, the second
                // asks for confirmation, and only that confirmation calls deleteAccount.
                new DeletUserPswDialog(this){

                    @Override
                    public void onOkbt(String psw) {
                        pswd = psw;
                        new DeletUserDialog(SettingActivity.this){
                            @Override
                            public void onOkbt() {
                                deleteAccount();
                            }
                        }.show();

                    }
                }.show();

                break;

            default:
                break;
        }
    }

    /**
     * 修改密码
     */
    private void password_change(String data,String yzm) {
        // The mobile comes from the cache rather than the dialog, and the new password is sent
        // only as its MD5 hash together with the verification code.
        String mobile = SpCache.getString("mobile", "");
        OkGo.<String>post(API_URL.passworChange)
                .tag(this)
                .cacheKey("passworChange")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("token", SpCache.getToken())
                .params("newpassword", MD5Util.md5(data))
                .params("mobile", mobile)
                .params("codemsg", yzm)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        Log.e("get", s);
                        // Success needs two checks: HTTP status 200, then code 200 in the
                        // BooleBean body. A different body code shows the server's message and
                        // keeps the session.
                        if (response.code() == 200) {
                            BooleBean booleBean = JsonUtils.deserialize(s, BooleBean.class);
                            if (booleBean.getCode() == 200) {
                                Toast.makeText(SettingActivity.this, "密码已修改", Toast.LENGTH_LONG).show();
                                // A changed password ends the session the same way as the logout
                                // row: token cleared, login opened, "longinout" posted, screen
                                // finished.
                                SpCache.putString("token", "");
                                Intent it = new Intent(SettingActivity.this, LoginPassowrdActivity.class);
                                startActivity(it);

                                EventBus.getDefault().post(1,"longinout");

                                finish();

                            } else {
                                Toast.makeText(SettingActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Toast.makeText(SettingActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", response.body() + "");
                        }

                        Toast.makeText(SettingActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * 修改手机号
     */
    private void changeMobile(String old,String mobile,String yzm) {
        // Sends the old number, the new number and the verification code. On success the dialog
        // closes, and the new number is cached and shown.
        OkGo.<String>post(API_URL.changeMobile)
                .tag(this)
                .cacheKey("changeMobile")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("token", SpCache.getToken())
                .params("msgcode", yzm)
                .params("mobile", old)
                .params("newmobile", mobile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        Log.e("get", s);
                        if (response.code() == 200) {
                            BooleBean booleBean = JsonUtils.deserialize(s, BooleBean.class);
                            if (booleBean.getCode() == 200) {
                                Toast.makeText(SettingActivity.this, "手机号已修改", Toast.LENGTH_LONG).show();
                                upMobileDialog.dismiss();
                                SpCache.putString("mobile", mobile);
                                // This shows the new number unmasked, unlike the masked display
                                // initView builds from the cache.
                                mobileV.setText(mobile);

                            } else {
                                Toast.makeText(SettingActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Toast.makeText(SettingActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", response.body() + "");
                        }

                        Toast.makeText(SettingActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * 注销账号
     */
    private void deleteAccount() {
        // Sends the MD5 hash of the password that the first removal dialog stored in pswd.
        OkGo.<String>post(API_URL.deleteAccountUser)
                .tag(this)
                .cacheKey("deleteAccountUser")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("token", SpCache.getToken())
                .params("password", MD5Util.md5(pswd))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        Log.e("get", s);
                        if (response.code() == 200) {
                            BooleBean booleBean = JsonUtils.deserialize(s, BooleBean.class);
                            if (booleBean.getCode() == 200) {
                                Toast.makeText(SettingActivity.this, "账号已注销", Toast.LENGTH_LONG).show();
                                // A removed account ends the session the same way as a password
                                // change.
                                SpCache.putString("token", "");
                                Intent it = new Intent(SettingActivity.this, LoginPassowrdActivity.class);
                                startActivity(it);

                                EventBus.getDefault().post(1,"longinout");

                                finish();

                            } else {
                                Toast.makeText(SettingActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Toast.makeText(SettingActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", response.body() + "");
                        }

                        Toast.makeText(SettingActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * 修改昵称，头像
     */
    private void upUserInfo() {
        // Each call posts both nickname and headImgurl, so the nickname dialog and the avatar
        // upload each re-send the other's current value from the fields.
        OkGo.<String>post(API_URL.upUserInfo)
                .tag(this)
                .cacheKey("upUserInfo")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("token", SpCache.getToken())
                .params("nickName", nickname)
                .params("headImgurl", imgeUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        Log.e("get", s);
                        if (response.code() == 200) {
                            BooleBean booleBean = JsonUtils.deserialize(s, BooleBean.class);
                            if (booleBean.getCode() == 200) {
                                Toast.makeText(SettingActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                                // Reloading through getUserInfo refreshes the views and the cache
                                // from the server's reply rather than from the values just sent.
                                getUserInfo();
                            } else {
                                Toast.makeText(SettingActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Toast.makeText(SettingActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", response.body() + "");
                        }

                        Toast.makeText(SettingActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 上传头像图片，成功后更新用户信息
     */
    private void upuploadImgeok(LocalMedia media) {
        // showLoading here is undone by cancelLoading in both onSuccess and onError, so the
        // indicator clears on either outcome.
        String zippath = media.getCompressPath();
        showLoading();
        // This request carries no token header; the server's reply is expected to hold the stored
        // image address under data.imgeUrl.
        OkGo.<String>post(API_URL.uploadimg)
                .tag(this)
                .isMultipart(true)
                .params("param1", "paramValuel")
                .params("file", new File(zippath))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        cancelLoading();
                        String body = response.body().toString();

                        try {
                            JSONObject object = new JSONObject(body);
                            // Only a body code of 200 goes on to save the new avatar. Other codes
                            // and unparsable bodies leave the profile unchanged; the latter are
                            // reported.
                            if (200 == object.getInt("code")) {
                                JSONObject obj = object.getJSONObject("data");
                                // The new URL goes into the field before upUserInfo because that
                                // request reads imgeUrl; headvV changes only when getUserInfo
                                // later reloads the profile.
                                imgeUrl = obj.getString("imgeUrl");
                                upUserInfo();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SettingActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        cancelLoading();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }
                });

    }

    /**
     * 获取个人信息
     */
    void getUserInfo() {
        // The loading indicator shown here stays until either callback cancels it. The body is
        // parsed without checking the HTTP status, and only a body code of 200 changes fields,
        // views and cache.
        showLoading();
        OkGo.<String>post(API_URL.getUserInfo)
                .tag(this)
                .cacheKey("getUserInfo")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("token", SpCache.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        cancelLoading();
                        String s = response.body();
                        Log.e("get", s);
                        UserInfo userBean = JsonUtils.deserialize(s, UserInfo.class);
                        if (userBean.getCode() == 200) {
                            nickname = userBean.getData().getNickname();
                            imgeUrl = userBean.getData().getHeadimgurl();

                            // Masked like initView when the nickname is the 11-character mobile.
                            nicnamevV.setText(nickname.length()==11 ? nickname.substring(0,3)+"***"+nickname.substring(7) : nickname);
                            //保存信息
                            SpCache.putString("nickname", nickname);
                            SpCache.putString("headimgurl", imgeUrl);

                            // An empty URL from the server leaves headvV showing the previous
                            // image, although the empty value is still cached.
                            if (!TextUtils.isEmpty(imgeUrl)) {
                                Glide.with(SettingActivity.this).load(imgeUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headvV);
                            }
                        } else {
                            // A non-200 body code shows the server's message and leaves the fields
                            // and cache unchanged.
                            ToastUtils.s(SettingActivity.this, userBean.getMessage());

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", response.body() + "");
                        }
                        cancelLoading();
                    }
                });
    }


    /**
     * 退出登录清除保存数据
     *
     */
    private void logout() {
        // Clears token, avatar, nickname and mobile in the "init" preferences file with one commit
        // each, then returns RESULT_OK to the caller and closes.
        SharedPreferences sp = getSharedPreferences("init", MODE_PRIVATE);
        sp.edit().putString("token", "").commit();
        sp.edit().putString("headimgurl", "").commit();
        sp.edit().putString("nickname", "").commit();
        sp.edit().putString("mobile", "").commit();
        Toast.makeText(SettingActivity.this, "退出成功",
                Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);
        finish();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a non-OK result, and nothing is uploaded.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:

                    // 图片选择结果回调
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : list) {
                        Log.i("图片-----》", media.getPath());
                    }
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.c555)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);


                    // Only the first item is uploaded; maxSelectNum(1) in the picker limits the
                    // selection to one image.
                    upuploadImgeok(list.get(0));
                    break;
            }
        }
    }


}
