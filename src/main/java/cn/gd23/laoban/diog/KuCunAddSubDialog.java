/*
 * Shows a titled two-button dialog from the kucun_add_sub_dialog layout and reports which button
 * was pressed through the abstract onOkbt. The ensure button reports 1 and cancel reports 2, and
 * either one then dismisses the dialog. The title passed to the constructor is only applied in
 * onStart, where the views are looked up and the listeners attached.
 */
package cn.gd23.laoban.diog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.gd23.laoban.R;

public abstract class KuCunAddSubDialog extends BaseDialog {
    String texth;
    TextView titleV;
    public KuCunAddSubDialog(Context context,String texth) {
        super(context);
        this.texth=texth;
    }

    @Override
    protected void onStart() {
        super.onStart();
         titleV = findViewById(R.id.titlev);
        titleV.setText(texth);
        TextView cancelBt = findViewById(R.id.dialog_common_cancel);
        TextView ensureBt = findViewById(R.id.dialog_common_ensure);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOkbt(2);
                dismiss();
            }
        });
        ensureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOkbt(1);
                dismiss();
            }
        });
    }

    /**
     * Called before dismiss(), so the subclass handles the choice while the dialog is still
     * showing.
     */
    public abstract void onOkbt(int type);
    @Override
    protected void initVariable() {

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.kucun_add_sub_dialog;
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
