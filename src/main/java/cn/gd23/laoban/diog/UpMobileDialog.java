/*
 * Shows a dialog for changing the account's phone number, with fields for the old number, the new
 * number and a third value, plus send-code, cancel and confirm buttons. The views are looked up
 * and their listeners attached in onStart. The send-code button validates the inputs and then
 * calls getMsg, which starts a 60-second countdown on the button and posts an SMS request for the
 * new number. The confirm button passes the three raw field texts to the abstract onOkbt, so each
 * subclass decides how to check and submit them.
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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public abstract class UpMobileDialog extends BaseDialog {
    /**
     * Views are bound in onStart, so these fields stay null until the dialog has started.
     */
    EditText dialog_common_yuanlai, dialog_common_message, dialog_common_paswd;
    TextView regetmsgV;
    protected int getLayoutResId() {
        return R.layout.up_mobile_dialog;
    }
    protected void findView() {

    }
    protected void initVariable() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    public UpMobileDialog(Context mContext) {
        super(mContext);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looking views up here rather than in findView means the lookup and listener setup run
        // again on each start of the dialog.
        dialog_common_message = findViewById(R.id.dialog_common_message);
        dialog_common_yuanlai = findViewById(R.id.dialog_common_yuanlai);
        dialog_common_paswd = findViewById(R.id.dialog_common_paswd);
        TextView cancelV = findViewById(R.id.dialog_common_cancel);
        TextView ensureV = findViewById(R.id.dialog_common_ensure);
        regetmsgV = findViewById(R.id.regetmsg);
        regetmsgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send-code button checks the old number for emptiness and both numbers for an
                // exact length of 11 characters; digits are not checked. The code goes to the new
                // number.
                if (TextUtils.isEmpty(dialog_common_yuanlai.getText().toString())) {
                    Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_LONG).show();
                } else if (dialog_common_yuanlai.getText().toString().length() != 11) {
                    Toast.makeText(getContext(), "请输入11位手机号", Toast.LENGTH_LONG).show();
                } else if (dialog_common_message.getText().toString().length() != 11) {
                    Toast.makeText(getContext(), "请输入11位新手机号", Toast.LENGTH_LONG).show();
                } else {
                    getMsg();
                }
            }
        });
        cancelV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ensureV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are passed without any checks, and the dialog is not dismissed here,
                // so closing it is left to the onOkbt implementation.
                onOkbt(dialog_common_yuanlai.getText().toString(), dialog_common_message.getText().toString(), dialog_common_paswd.getText().toString());
            }
        });
    }

    public abstract void onOkbt(String phone, String msg, String passw);

    /**
     * Set to true on every countdown tick and back to false when the countdown finishes.
     */
    boolean isSendRuning;

    void getMsg() {
        // The countdown starts before the request is sent, so the button stays disabled for the
        // full period even if the request fails.
        startCountdown(regetmsgV);
        OkGo.<String>post(API_URL.sendSMS)
                .tag(this)
                .params("mobile", dialog_common_message.getText().toString())
                .params("type", "3")
                .cacheKey("sendSMS")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("get", response.body());
                        // Two status checks are made: the HTTP status first, then the code field
                        // inside the JSON body, whose message is shown when it is not 200.
                        if (response.code()==200){
                            BooleBean booleBean = JsonUtils.deserialize(response.body(), BooleBean.class);
                            if (booleBean.getCode()==200){
                                Toast.makeText(getContext(),"验证码已发送"+response.message(),Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(getContext(),booleBean.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(getContext(),"服务器或网络异常"+response.message(),Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null)
                            Log.e("get onError", "" + response.body());
                        Toast.makeText(getContext(),"服务器或网络异常"+response.message(),Toast.LENGTH_LONG).show();
                    }
                });
    }

    CountDownTimer countDownTimer;

    public void startCountdown(final TextView textV) {
        // The timer is created once and reused, so calling start() again on a later send restarts
        // the same countdown.
        if (countDownTimer == null) {
            // The extra 100 ms over 60 s makes the first tick report about 60100 ms, which shows
            // as 60 instead of 59; ticks then come every 1000 ms.
            countDownTimer = new CountDownTimer(60100, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isSendRuning = true;
                    // The cast applies before the division, for example 45800 becomes 45800 and
                    // then 45 seconds; it is exact for timer values this small.
                    int seconds = (int) millisUntilFinished / 1000;
                    textV.setText(String.format("(%ds)重新获取".toLowerCase(), seconds));
                }

                @Override
                public void onFinish() {
                    isSendRuning = false;
                    textV.setText("重新发送");
                    setCodeBTClickable(true, textV);
                }
            };
        }
        countDownTimer.start();
        // The button is disabled right after start and re-enabled only in onFinish.
        setCodeBTClickable(false, textV);
    }

    /**
     * Both clickable and enabled are switched so the button ignores taps and also looks disabled;
     * focus is requested only when it is re-enabled.
     */
    private void setCodeBTClickable(boolean isClickable, TextView textV) {
        textV.setClickable(isClickable);
        textV.setEnabled(isClickable);
        if (isClickable) {
            textV.requestFocus();
        }

    }

}
