/*
 * Abstract fixed-text confirmation dialog: its layout supplies all wording, tapping ensure calls
 * onOkbt and closes, and cancel only closes.
 */
package cn.gd23.laoban.diog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.gd23.laoban.R;

public abstract class DeletUserDialog extends BaseDialog {

    public DeletUserDialog(Context context) {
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
        dialog_common_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog_common_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is read from the dialog, so onOkbt carries no data and the subclass must
                // already hold whatever it needs.
                onOkbt();
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.delet_user_dialog;
    }

    @Override
    public void onClick(View view) {

    }

    public abstract void onOkbt();
}
