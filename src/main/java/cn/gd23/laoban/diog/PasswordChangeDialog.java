/*
 * Collects a verification code and a new password, entered twice, for the mobile number stored in
 * SpCache under "mobile". The code and password go to the abstract onOkbt once all three fields
 * are filled and both passwords match. Tapping the send view disables it, starts a 60-second
 * countdown on it and posts an SMS request with type "3", and the outcome is shown by toasts.
 * Views are found and listeners attached in onStart. The ensure button does not dismiss the
 * dialog, so the subclass decides when it closes, while cancel only dismisses.
 */
package cn.gd23.laoban.diog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public abstract class PasswordChangeDialog extends BaseDialog {
    String mobile;


    public PasswordChangeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EditText yzmeV=findViewById(R.id.yzme);
        EditText new_passwdV=findViewById(R.id.new_passwd);
        EditText re_newpasswdV=findViewById(R.id.re_newpasswd);
        TextView mobileV=findViewById(R.id.shoujihaoe);
        TextView sendmsgvV=findViewById(R.id.sendmsgv);
        // Read again on each onStart and kept in a field, because getmsgcode sends it with the SMS
        // request.
        mobile=SpCache.getString("mobile","");
        // Masks the mobile number, keeping the first 3 and last 4 characters: "12345678901"
        // becomes "123***8901". The empty default and any value of seven characters or fewer are
        // shown as they are.
        mobileV.setText(mobile.length()>7 ? mobile.substring(0, 3)+"***"+mobile.substring(mobile.length()-4, mobile.length()) : mobile);
         TextView ensureBt = findViewById(R.id.dialog_common_ensure);
        TextView cancelBt = findViewById(R.id.dialog_common_cancel);
        sendmsgvV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getmsgcode(sendmsgvV);
            }
        });
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ensureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each check stops at the first failure with a toast, in this order: code,
                // password, repeat, then match. Text is not trimmed, so a field holding only
                // spaces passes the empty check.
                if (TextUtils.isEmpty(yzmeV.getText().toString())){
                    Toast.makeText(context, "输入验证码",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(new_passwdV.getText().toString())){
                    Toast.makeText(context, "输入密码",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(re_newpasswdV.getText().toString())){
                    Toast.makeText(context, "输入重复密码",Toast.LENGTH_LONG).show();
                    return;
                }
                if (!re_newpasswdV.getText().toString().equals(new_passwdV.getText().toString())){
                    Toast.makeText(context, "两次密码输入不一致",Toast.LENGTH_LONG).show();
                    return;
                }
                onOkbt(yzmeV.getText().toString(),new_passwdV.getText().toString());


            }
        });
    }
    boolean isSendRuning;
    /**
     * Created on the first send and then reused, and it stays bound to the TextView from that
     * first call.
     */
    CountDownTimer countDownTimer;

    public abstract void onOkbt(String yzm,String password);
    @Override
    protected void initVariable() {

    }

    private void getmsgcode(TextView textView) {
        // The countdown starts before the request is sent, so the view stays disabled for the full
        // period even if the request fails.
        startCountdown(textView);
        OkGo.<String>post(API_URL.sendSMS)
                .tag(this)
                .params("mobile", mobile)
                .params("type","3")
                .cacheKey("sendSMS")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override public void onSuccess(Response<String> response) {

                         Log.e("get", response.body());
                        // response.code() is the HTTP status. The body's own code field then
                        // decides between the sent toast and the server's message.
                        if(response.code()==200){
                            BooleBean booleBean = JsonUtils.deserialize(response.body(), BooleBean.class);
                            if(booleBean.getCode()==200){
                                Toast.makeText(context,"验证码已发送"+response.message(),Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(context,booleBean.getMessage(),Toast.LENGTH_LONG).show();
                            }

                        }else{
                            Toast.makeText(context,"服务器或网络异常"+ response.message(),Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        if (response != null) {
                            Log.e("get onError", "" + response.body());
                        }

                        Toast.makeText(context,"服务器或网络异常"+ response.message(),Toast.LENGTH_LONG).show();
                    }
                });
    }

    /** 倒计时 */
    public void startCountdown(TextView textView) {
        if (countDownTimer == null) {
            // 60100 ms rather than 60000 makes the first tick's millisUntilFinished just over 60
            // s. The integer division therefore shows "(60s)" first, then counts down once per
            // 1000 ms interval.
            countDownTimer = new CountDownTimer(60100, 1000) {

                @Override public void onTick(long millisUntilFinished) {
                    isSendRuning = true;
                    textView.setText(String.format("(%ds)重新获取".toLowerCase(), (int)millisUntilFinished / 1000));

                }

                @Override public void onFinish() {
                    isSendRuning = false;
                    textView.setText("重新发送");

                    setCodeBTClickable(true,textView);

                }
            };
        }
        // While the timer runs the view is disabled, so start() is only reached again after
        // onFinish has re-enabled it.
        countDownTimer.start();
        setCodeBTClickable(false,textView);
    }
    private void setCodeBTClickable(boolean clickable,TextView view) {
        view.setClickable(clickable);
        view.setEnabled(clickable);
        if (clickable) view.requestFocus();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_password_change;
    }

    @Override
    protected void findView() {

    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    public void onClick(View view) {

    }
}
