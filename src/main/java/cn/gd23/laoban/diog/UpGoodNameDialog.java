/*
 * Shows a stock-operation dialog whose ensure button reads "加库存" when type is 1 and "减库存" for any
 * other type. On ensure it passes the raw text of the number, weight and mark fields to the
 * abstract onOkbt and then dismisses itself. The fields are looked up and the button label is set
 * in onStart, and no input is checked, so empty strings can reach onOkbt.
 */
package cn.gd23.laoban.diog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gd23.laoban.Bean.ShouzhiNameBean;
import cn.gd23.laoban.R;

public abstract class UpGoodNameDialog extends BaseDialog {
    ShouzhiNameBean.DataBean obj;
    TextView dialog_common_message;
    int type;
    EditText numbervV,weightvV,markV;

    public abstract void onOkbt(String number,String weight,String mark);
    public UpGoodNameDialog(Context context,ShouzhiNameBean.DataBean obj,int type) {
        super(context);
        this.obj=obj;
        this.type=type;
    }

    @Override
    protected void onStart() {
        super.onStart();
        dialog_common_message = findViewById(R.id.dialog_common_message);
        numbervV = findViewById(R.id.numberv);
        weightvV= findViewById(R.id.weightv);
        dialog_common_message.setText("库存操作");
        TextView cancelBt = findViewById(R.id.dialog_common_cancel);
        TextView ensureBt = findViewById(R.id.dialog_common_ensure);
        markV = findViewById(R.id.markv);
        // Only 1 selects the add label; 0, 2 or any other value gets the subtract label.
        if(type==1){
            ensureBt.setText("加库存");
        }else{
            ensureBt.setText("减库存");
        }
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ensureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is passed unparsed, so the subclass must turn the number and weight
                // strings into values and check them.
                onOkbt(numbervV.getText().toString(),weightvV.getText().toString(),markV.getText().toString());
                dismiss();
            }
        });
    }



    @Override
    protected void initVariable() {

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.up_goodname_dialog;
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
