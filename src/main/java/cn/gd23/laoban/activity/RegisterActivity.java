/*
 * Runs the registration screen. A tap on the register button checks the phone number, password,
 * SMS code and agreement checkbox, then posts them with the password MD5-hashed. On success it
 * stores the returned token and user fields in SpCache, opens MainActivity, posts an EventBus
 * event and closes this screen. The SMS-code button disables itself behind a 60-second countdown
 * and requests a code. When the application-wide isgg flag is set, a banner ad is built into
 * bannerContainer and its bidding result is reported when it arrives. The timer and banner are
 * released in onDestroy.
 */
package cn.gd23.laoban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gd23.laoban.Bean.BooleBean;
import cn.gd23.laoban.Bean.UserLogin;
import cn.gd23.laoban.MainActivity;
import cn.gd23.laoban.MyAppLication;
import cn.gd23.laoban.R;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.DemoBiddingC2SUtils;
import cn.gd23.laoban.utils.DemoUtil;
import cn.gd23.laoban.utils.DownloadConfirmHelper;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.MD5Util;
import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import org.simple.eventbus.EventBus;

/**
 * The activity is both the click listener for every tappable view registered in initView and the
 * listener passed to each UnifiedBannerView it creates, so ad callbacks arrive on the methods at
 * the bottom of this class.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, UnifiedBannerADListener {
    private static final String TAG = RegisterActivity.class.getSimpleName(); // 打印日志的TAG
    ImageView mimalook;
    /**
     * Created lazily by the first startCountdown call and reused on later sends; onDestroy cancels
     * it.
     */
    CountDownTimer countDownTimer;
    /**
     * Set true on every countdown tick and false when the countdown finishes.
     */
    boolean isSendRuning;
    TextView phoneV, getmsgcodeV, codemsgV;
    CheckBox ischeckV;
    /**
     * Becomes true once onADReceive runs with a banner present; a failed load leaves it false.
     */
    private boolean mLoadSuccess;
    ViewGroup mBannerContainer;
    UnifiedBannerView mBannerView; // 横幅广告条
    EditText passwordV;
    /**
     * Records the position id the current banner was built with; getBanner compares it to decide
     * whether the banner can be reused.
     */
    String mCurrentPosId;
    /**
     * When non-empty, getBanner builds the banner with the token-taking constructor and never
     * reuses an existing banner.
     */
    private String mS2sBiddingToken;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        setMyTitle("注册");
        initView();

        // The banner is requested only when the app flag isgg is true; otherwise bannerContainer
        // stays empty.
        if (MyAppLication.getInstance().isgg) {
            getBanner().loadAD();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from writing to the button after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }

    private void initView() {
        mimalook = findViewById(R.id.mimalook);
        phoneV = findViewById(R.id.phone);
        getmsgcodeV = findViewById(R.id.regetmsg);
        passwordV = findViewById(R.id.password);
        codemsgV = findViewById(R.id.msgcode);
        ischeckV = findViewById(R.id.ischeck);
        getmsgcodeV.setOnClickListener(this);
        findViewById(R.id.registerbt).setOnClickListener(this);
        mimalook.setOnClickListener(this);
        findViewById(R.id.yingsi).setOnClickListener(this);
        findViewById(R.id.userxieyi).setOnClickListener(this);
        // getBanner clears this container and adds the banner view to it.
        mBannerContainer = this.findViewById(R.id.bannerContainer);


    }

    /**
     * 创建或复用横幅广告
     */
    protected UnifiedBannerView getBanner() {
        // Reuse needs all three: an existing banner, the same position id, and no bidding token.
        // In that case only the size is refreshed. Any other case destroys the old banner and
        // builds a new one.
        if (null != mBannerView && "YOUR_BANNER_POS_ID".equals(mCurrentPosId)
                && TextUtils.isEmpty(mS2sBiddingToken)) {
        mBannerView.setLayoutParams(getUnifiedBannerLayoutParams());
    } else {
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        Log.d(TAG, "getBanner: BiddingToken " + mS2sBiddingToken);
        // A non-empty token selects the constructor that carries it; without one the plain
        // three-argument constructor is used.
        if (!TextUtils.isEmpty(mS2sBiddingToken)) {
            mBannerView = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", this, null, mS2sBiddingToken);
        } else {
            mBannerView = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", this);
        }
        mBannerView.setLoadAdParams(DemoUtil.getLoadAdParams("banner"));
        mCurrentPosId = "YOUR_BANNER_POS_ID";
        // Clearing first keeps exactly one banner view in the container when a new banner replaces
        // an old one.
        mBannerContainer.removeAllViews();
        mBannerContainer.addView(mBannerView, getUnifiedBannerLayoutParams());
    }
        // 设置广告轮播时间
        mBannerView.setRefresh(30);
        // Complaint feedback is only logged.
        mBannerView.setNegativeFeedbackListener(new NegativeFeedbackListener() {
        @Override
        public void onComplainSuccess() {
            Log.d(TAG, "onComplainSuccess");
        }
    });
        return mBannerView;
}

    /**
     * 横幅广告按屏幕宽度，高度为宽度的 1/6.4
     */
    private ViewGroup.LayoutParams getUnifiedBannerLayoutParams() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Worked example: a screen 1080 px wide gives 1080 / 6.4 = 168.75, rounded to a 169 px
        // tall banner.
        return new ViewGroup.LayoutParams(dm.widthPixels, Math.round(dm.widthPixels / 6.4F));
    }

    /**
     * Win/loss is reported first. The fixed bid eCPM of 300 is set only when DemoUtil asks for it.
     */
    private void reportBiddingResult(UnifiedBannerView bannerView) {
        // Win/loss is reported before any bid eCPM is set on the banner.
        DemoBiddingC2SUtils.reportBiddingWinLoss(bannerView);
        if (DemoUtil.isNeedSetBidECPM()) {
            bannerView.setBidECPM(300);
        }
    }



    @Override
    public void onClick (View v){
        switch (v.getId()) {
            case R.id.registerbt:
                // Checks run in a fixed order: phone present, phone length, password present, code
                // present, agreement checked. The first failure shows a toast and returns, so
                // toregister runs only when every check passes.
                if (TextUtils.isEmpty(phoneV.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the character count is tested, not the content. For example, a 10-character
                // entry is rejected while any 11 characters pass.
                if (phoneV.getText().toString().length() != 11) {
                    Toast.makeText(RegisterActivity.this, "请输入11位手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(passwordV.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(codemsgV.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!ischeckV.isChecked()) {
                    Toast.makeText(RegisterActivity.this, "请确认同意用户协议", Toast.LENGTH_LONG).show();
                    return;
                }
                toregister();

                break;
            case R.id.mimalook:
                setPasswordEye(passwordV);
                break;
            case R.id.userxieyi:
                // The userxieyi view opens API_URL.AppPrivacy and the yingsi view opens
                // API_URL.AppPrivacyxiey, each passed to NewWebActivity under the "url" extra.
                Intent intent = new Intent(RegisterActivity.this, NewWebActivity.class);
                intent.putExtra("url", API_URL.AppPrivacy);
                startActivity(intent);
                break;
            case R.id.yingsi:
                Intent intent2 = new Intent(RegisterActivity.this, NewWebActivity.class);
                intent2.putExtra("url", API_URL.AppPrivacyxiey);
                startActivity(intent2);
                break;
            case R.id.regetmsg:
                // Requesting a code needs only a phone that passes the same two checks; password,
                // code and checkbox are not checked here.
                if (TextUtils.isEmpty(phoneV.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (phoneV.getText().toString().length() != 11) {
                    Toast.makeText(RegisterActivity.this, "请输入11位手机号", Toast.LENGTH_LONG).show();
                    return;
                }

                getmsgcode();
                break;
        }
    }

    private void toregister () {
        // The password is sent as its MD5 hash, never as typed. tag(this) labels the request with
        // this activity.
        OkGo.<String>post(API_URL.userregister)//
                .tag(this)//
                .params("mobile", phoneV.getText().toString())
                .params("password", MD5Util.md5(passwordV.getText().toString()))
                .params("smsCode", codemsgV.getText().toString())
                .cacheKey("userlogin")            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.NO_CACHE)    //注册也没缓存
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("get", body);

                        // Success needs two levels: HTTP status 200, then a code of 200 inside the
                        // deserialized body.
                        if (response.code() == 200) {
                            UserLogin userLogin = JsonUtils.deserialize(body, UserLogin.class);
                            if (userLogin.getCode() == 200) {
                                Toast.makeText(RegisterActivity.this, "注册成功，已登录" + response.message(), Toast.LENGTH_LONG).show();
                                // The session token and user fields are saved for other screens.
                                // The numeric uid is turned into a String by concatenating it with
                                // an empty string.
                                SpCache.putString("token", userLogin.getData().getToken());
                                SpCache.putString("uid", "" + userLogin.getData().getUser().getUid());
                                SpCache.putString("nickname", userLogin.getData().getUser().getNickname());
                                SpCache.putString("mobile", userLogin.getData().getUser().getMobile());
                                SpCache.putString("headimgurl", userLogin.getData().getUser().getHeadimgurl());
                                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                startActivity(intent);
                                // Posts the value 1 under the tag "longinin" to EventBus
                                // subscribers. finish() then removes the register screen so going
                                // back from MainActivity does not return here.
                                EventBus.getDefault().post(1, "longinin");

                                finish();
                            } else {
                                // A non-200 body code shows the server's own message text.
                                Toast.makeText(RegisterActivity.this, userLogin.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {


                            // Any HTTP status other than 200 ends here with a generic toast plus
                            // the response message.
                            Toast.makeText(RegisterActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The body is logged only when a response object was supplied.
                        if (response != null) {
                            Log.e("get onError", "" + response.body());
                        }

                        Toast.makeText(RegisterActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void getmsgcode () {
        // The countdown starts before the request is sent, so the button stays disabled for the
        // full countdown whether or not the request succeeds; only onFinish re-enables it.
        startCountdown(getmsgcodeV);

        OkGo.<String>post(API_URL.sendSMS)//
                .tag(this)//
                .params("mobile", phoneV.getText().toString())
                .params("type", "2")
                .cacheKey("sendSMS")            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.NO_CACHE)    //不使用缓存
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("get", body);
                        if (response.code() == 200) {
                            BooleBean booleBean = JsonUtils.deserialize(body, BooleBean.class);
                            // As in registration, both the HTTP status and the body code must be
                            // 200 for the sent-code toast.
                            if (booleBean.getCode() == 200) {
                                Toast.makeText(RegisterActivity.this, "验证码已发送" + response.message(), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(RegisterActivity.this, booleBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {


                            Toast.makeText(RegisterActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", "" + response.body());
                        }

                        Toast.makeText(RegisterActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 重新获取验证码的倒计时
     */
    public void startCountdown (final TextView textView){
        // The timer is built only on the first call and keeps the TextView passed then; later
        // calls start that same timer again.
        if (countDownTimer == null) {
            //总共60秒，每秒触发一次onTick
            countDownTimer = new CountDownTimer(60100, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isSendRuning = true;
                    // The cast applies to millisUntilFinished before the division, so integer
                    // division drops the remainder: 45900 ms shows as 45.
                    textView.setText(String.format("(%ds)重新获取".toLowerCase(),
                            (int) millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    isSendRuning = false;
                    textView.setText("重新发送");
                    // Only the end of the countdown makes the button tappable again.
                    setCodeBTClickable(true, textView);
                }
            };
        }
        countDownTimer.start();
        //当倒计时开始就将获取验证码按钮设置成不可点击
        setCodeBTClickable(false, textView);
    }

    /**
     * Both clickable and enabled are switched together; focus is requested only when re-enabling.
     */
    private void setCodeBTClickable (boolean clickable, TextView view){
        view.setClickable(clickable);
        view.setEnabled(clickable);
        if (clickable) {
            view.requestFocus();
        }
    }

    private void setPasswordEye (EditText editText){

        // Only an exact match with the visible-password type counts as shown; any other input type
        // falls to the else branch and makes the text visible, so the first tap on a normal
        // password field reveals it.
        if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == editText.getInputType()) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // mimaxs is shown while the password is hidden, mimaxs2 while it is visible.
            mimalook.setImageResource(R.mipmap.mimaxs);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mimalook.setImageResource(R.mipmap.mimaxs2);
        }
        // Changing the input type can move the cursor, so it is placed back after the last
        // character.
        editText.setSelection(editText.getText().toString().length());
    }


        @Override
        public void onADReceive () {
            // The callback can only log or report when a banner instance exists.
            if (mBannerView != null) {
                mLoadSuccess = true;
                // Reads the ECPM, its level, the network name and two extra-info entries ("mp" and
                // "request_id") for the log.
                Log.i(TAG, "onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: "
                        + mBannerView.getECPMLevel() + ", adNetWorkName: " + mBannerView.getAdNetWorkName()
                        + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:" + mBannerView.getExtraInfo().get("request_id"));

                // The custom download-confirm dialog is attached only when the helper's flag
                // enables it.
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    mBannerView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
                reportBiddingResult(mBannerView);// 上报竞价结果
            }
        }


        @Override
        public void onNoAD (AdError adError){

        }

        @Override
        public void onADClosed () {

        }

        @Override
        public void onADExposure () {


        }

        @Override
        public void onADLeftApplication () {

        }


        @Override
        public void onADClicked () {
        }

    }
