/*
 * Abstract confirmation dialog for deleting a named entry: the message is built from the name, and
 * onOkbt is called only from the ensure button, followed by closing.
 */
package cn.gd23.laoban.diog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.gd23.laoban.R;

public abstract class DeletNameDialog extends BaseDialog {
    String name;

    public DeletNameDialog(Context context, String name) {
        super(context);
        this.name = name;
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
        // The name is shown in single quotes inside the fixed question text, rebuilt on every
        // show.
        dialog_common_message.setText("是否要删除'" + name + "'?");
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
                // Calls back first, then closes; the cancel button closes without calling onOkbt,
                // and outside touches are ignored.
                onOkbt();
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.delet_name_dialog;
    }

    @Override
    public void onClick(View view) {

    }

    public abstract void onOkbt();
}
