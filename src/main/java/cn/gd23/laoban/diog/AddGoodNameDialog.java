/*
 * Abstract dialog that collects three text entries (a name, a number and a weight) and hands them
 * to the subclass's onOkbt when the ensure button is tapped; cancel just closes it. Touches
 * outside the dialog do not dismiss it.
 */
package cn.gd23.laoban.diog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gd23.laoban.R;

public abstract class AddGoodNameDialog extends BaseDialog {
    public AddGoodNameDialog(Context context) {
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

    /**
     * Views are bound here rather than in findView. onStart runs after BaseDialog.onCreate has set
     * the layout and again on each show, which just rebinds the same listeners.
     */
    @Override
    protected void onStart() {
        super.onStart();
        dialog_common_message = findViewById(R.id.dialog_common_message);
        numbervV = findViewById(R.id.numberv);
        weightvV = findViewById(R.id.weightv);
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
                // All three values are passed as raw strings, possibly empty; converting or
                // checking them is left to onOkbt, after which the dialog closes.
                onOkbt(dialog_common_message.getText().toString(),
                        numbervV.getText().toString()
                        , weightvV.getText().toString()
                );
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.add_goodname_dialog;
    }

    @Override
    public void onClick(View view) {

    }

    public abstract void onOkbt(String name, String number, String weight);

    EditText dialog_common_message;
    EditText numbervV;
    EditText weightvV;
}
