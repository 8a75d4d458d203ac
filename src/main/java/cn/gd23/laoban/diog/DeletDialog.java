/*
 * Abstract confirmation dialog that shows a caller-supplied message. Tapping ensure calls onOkbt
 * and then closes it; cancel closes without calling it, and outside touches do not dismiss it.
 */
package cn.gd23.laoban.diog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.gd23.laoban.R;

public abstract class DeletDialog extends BaseDialog {
    String text;

    public DeletDialog(Context context, String text) {
        super(context);
        this.text = text;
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
        TextView dialog_common_message = findViewById(R.id.dialog_common_message);
        // Set in onStart, so the text passed to the constructor is applied each time the dialog
        // appears.
        dialog_common_message.setText(text);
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
                // onOkbt runs before dismiss, so the subclass acts while the dialog is still
                // showing.
                onOkbt();
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.delet_dialog;
    }

    @Override
    public void onClick(View view) {

    }

    public abstract void onOkbt();
}
