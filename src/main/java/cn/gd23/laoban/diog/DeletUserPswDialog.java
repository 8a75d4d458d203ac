/*
 * Abstract password confirmation dialog: ensure passes the typed password to onOkbt and closes,
 * but only when the field is not empty.
 */
package cn.gd23.laoban.diog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gd23.laoban.R;

public abstract class DeletUserPswDialog extends BaseDialog {

    public DeletUserPswDialog(Context context) {
        super(context);
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView dialog_common_cancle = findViewById(R.id.dialog_common_cancel);
        TextView dialog_common_ensure = findViewById(R.id.dialog_common_ensure);
        pswvV = findViewById(R.id.pswv);
        dialog_common_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog_common_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a toast and returns without dismissing, so the user can type
                // again; whitespace alone passes, since TextUtils.isEmpty checks only for null or
                // zero length.
                if (TextUtils.isEmpty(pswvV.getText().toString())) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
                    return;
                }
                onOkbt(pswvV.getText().toString());
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.delet_user_psw_dialog;
    }

    @Override
    public void onClick(View view) {

    }

    public abstract void onOkbt(String password);

    /**
     * Bound in onStart and read only by the ensure click handler.
     */
    EditText pswvV;
}
