/*
 * Abstract single-field input dialog: the caller supplies the hint text and the ensure button
 * label, and onOkbt receives whatever was typed when ensure is tapped.
 */
package cn.gd23.laoban.diog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gd23.laoban.R;

public abstract class AddNameDialog extends BaseDialog {
    /**
     * Hint shown in the empty input field, applied in onStart.
     */
    String texth;
    /**
     * Label applied to the ensure button in onStart.
     */
    String okbtsrc;

    public AddNameDialog(Context context, String texth, String okbtsrc) {
        super(context);
        this.texth = texth;
        this.okbtsrc = okbtsrc;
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
        dialog_common_message = findViewById(R.id.dialog_common_message);
        dialog_common_message.setHint(texth);
        TextView dialog_common_cancle = findViewById(R.id.dialog_common_cancel);
        TextView dialog_common_ensure = findViewById(R.id.dialog_common_ensure);
        dialog_common_ensure.setText(okbtsrc);
        dialog_common_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog_common_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No validation here, so an empty field yields an empty string; the dialog closes
                // only after onOkbt returns.
                onOkbt(dialog_common_message.getText().toString());
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.add_name_dialog;
    }

    @Override
    public void onClick(View view) {

    }

    public abstract void onOkbt(String text);

    EditText dialog_common_message;
}
