/*
 * Wraps a plain Dialog that shows the first-run privacy prompt and reports the user's choice
 * through ResultOnclick. Declining closes the dialog and finishes the host activity. Accepting
 * closes it and reports true. The two link views each report a URL from API_URL and leave the
 * dialog open.
 */
package cn.gd23.laoban.diog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.gd23.laoban.R;
import cn.gd23.laoban.network.API_URL;

public class FirstPrivacyDialog implements View.OnClickListener {
    private Context mContext;
    private Dialog dialog;
    private ResultOnclick resultOnclick;

    /**
     * Callback for the prompt: onclick receives the acceptance result, onclickurl the address of a
     * link the user tapped.
     */
    public interface ResultOnclick {
        void onclick(boolean agreed);
        void onclickurl(String url);
    }

    public FirstPrivacyDialog(Context mContext, ResultOnclick resultOnclick) {
        this.mContext = mContext;
        this.resultOnclick = resultOnclick;
        initView();
    }

    private void initView() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.MyDialog);
            dialog.setContentView(R.layout.first_privacy_dialog);
            // Not cancelable, so the back key cannot close it; only the two buttons do.
            dialog.setCancelable(false);
        }
        TextView nonobt = dialog.findViewById(R.id.nonobt);
        TextView okbt = dialog.findViewById(R.id.okbt);
        TextView ysxytextyh=dialog.findViewById(R.id.ysxytextyh);
        TextView yonghuxieyi=dialog.findViewById(R.id.yonghuxieyi);
        yonghuxieyi.setOnClickListener(this);
        ysxytextyh.setOnClickListener(this);
        nonobt.setOnClickListener(this);
        okbt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nonobt:
                dialog.dismiss();
                ((Activity) mContext).finish();
                break;
            case R.id.okbt:
                dialog.dismiss();
                resultOnclick.onclick(true);
                break;
            case R.id.yonghuxieyi:
                resultOnclick.onclickurl(API_URL.AppPrivacy);
                break;
            case R.id.ysxytextyh:
                resultOnclick.onclickurl(API_URL.AppPrivacyxiey);
                break;
        }
    }


    /**
     * The dialog is built in the constructor, so show can be called right after construction.
     */
    public void show(){

        dialog.show();
    }

    public void dismiss(){
        this.dialog.dismiss();
    }
}
