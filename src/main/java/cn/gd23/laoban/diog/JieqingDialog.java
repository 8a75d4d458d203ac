/*
 * Wraps a Dialog built from the jieqing_dialog layout that the back key cannot cancel. Its four
 * text views are public fields, so the caller can fill them after construction and then call
 * show(). The no button only dismisses the dialog. The ok button dismisses it and then reports
 * true through the ResultOnclick given to the constructor, so this class never passes false to the
 * callback.
 */
package cn.gd23.laoban.diog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.gd23.laoban.R;

public class JieqingDialog  implements View.OnClickListener {
    private Dialog dialog;
    private Context mContext;
    private ResultOnclick resultOnclick;
    /**
     * Looked up by initView during construction, so they can be set as soon as the constructor
     * returns.
     */
    public TextView nameV,numberqianV,usernameV,mobileV;
    public JieqingDialog(Context context, ResultOnclick resultOnclick){
        this.mContext=context;
        this.resultOnclick=resultOnclick;
        initView();
    }

    private void initView() {
        // Only the Dialog is created once per instance; the view lookups and listener setup below
        // run on every initView call.
        if (null==dialog){
            dialog=new Dialog(mContext, R.style.MyDialog);
            dialog.setContentView(R.layout.jieqing_dialog);
            dialog.setCancelable(false);
        }
        TextView noBt=dialog.findViewById(R.id.nonobt);
        TextView okBt=dialog.findViewById(R.id.okbt);
         nameV=dialog.findViewById(R.id.name);
        numberqianV=dialog.findViewById(R.id.numberqian);
        usernameV=dialog.findViewById(R.id.username);
        mobileV=dialog.findViewById(R.id.mobile);
        noBt.setOnClickListener(this);
        okBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.nonobt:
                dialog.dismiss();
                break;
            case R.id.okbt:
                dialog.dismiss();
                 // The dialog is already dismissed when the callback runs.
                 resultOnclick.onclick(true);
                break;

        }
    }
    public interface ResultOnclick{
        public void onclick(boolean confirmed);
    }
    public void show() {
        dialog.show();
    }
    public void dismiss(){
        dialog.dismiss();
    }
}
