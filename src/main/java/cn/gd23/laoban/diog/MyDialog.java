/*
 * Wraps a back-cancelable Dialog in one of two forms, chosen by the constructor. The message form
 * has ok and cancel buttons and is set up through setters that each return this, so calls can be
 * chained. The list form shows pay-way entries through DanWeiAdapter and is closed by the xxv
 * view. In the list form content, okBtn and cancelBtn stay null, and the text and listener setters
 * skip them through their null checks.
 */
package cn.gd23.laoban.diog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Adapter.BaseRecyclerAdapter;
import cn.gd23.laoban.Adapter.DanWeiAdapter;
import cn.gd23.laoban.Bean.PayWayBean;
import cn.gd23.laoban.R;

import java.util.List;

public class MyDialog {
    private Dialog dialog;
    private Button okBtn, cancelBtn;
    public TextView content;
    public DanWeiAdapter danWeiAdapter;

    public MyDialog(Context context, int type) {
        dialog = new Dialog(context, R.style.MyDialog);
        View inflate = View.inflate(context, R.layout.dialog_message, null);
        dialog.setContentView(inflate);
        content = inflate.findViewById(R.id.dialog_common_message);
        okBtn = inflate.findViewById(R.id.dialog_common_ensure);
        cancelBtn = inflate.findViewById(R.id.dialog_common_cancel);
        dialog.setCancelable(true);
    }
    /**
     * Builds the list form. Item taps go to the given listener through the adapter, and in this
     * class only the xxv view dismisses the dialog.
     */
    public MyDialog(Context context, List<PayWayBean.DataBean> payWayBeans, BaseRecyclerAdapter.MyItemClickListener listener) {
        dialog = new Dialog(context, R.style.MyDialog);
        View inflate = View.inflate(context, R.layout.pay_why_list, null);
        dialog.setContentView(inflate);
        RecyclerView rlist = inflate.findViewById(R.id.rlist);
        rlist.setLayoutManager(new LinearLayoutManager(context));
        danWeiAdapter = new DanWeiAdapter(context);
        rlist.setAdapter(danWeiAdapter);
        danWeiAdapter.setList(payWayBeans);
        danWeiAdapter.setOnItemClickListener(listener);
        inflate.findViewById(R.id.xxv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
     */
    public MyDialog setcancelbutenIsshow(boolean b) {
        if (b) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        return this;
    }

    public MyDialog setOKbutenIsshow(boolean b) {
        if (b) {
            okBtn.setVisibility(View.VISIBLE);
        } else {
            okBtn.setVisibility(View.GONE);
        }
        return this;
    }

    public MyDialog setContentText(CharSequence msg) {
        // A null message leaves the current text in place instead of clearing it.
        if (content != null && msg != null) {
            content.setText(msg);
        }
        return this;
    }

    public MyDialog setOkButtonText(String text) {
        if (okBtn != null && text != null) {
            okBtn.setText(text);
        }
        return this;
    }

    /**
     * A null listener is passed straight through. Nothing here dismisses the dialog on an ok tap,
     * so the listener must call dismiss() itself.
     */
    public MyDialog setOkOnclickListener(View.OnClickListener lisenter) {
        if (okBtn != null) {
            okBtn.setOnClickListener(lisenter);
        }
        return this;
    }

    public MyDialog setCancelButtonText(String text) {
        if (cancelBtn != null && text != null) {
            cancelBtn.setText(text);
        }
        return this;
    }

    /**
     * Same rule as the ok listener: a cancel tap does not close the dialog unless this listener
     * calls dismiss().
     */
    public MyDialog setCancelOnclickListener(View.OnClickListener lisenter) {
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(lisenter);
        }
        return this;
    }

    public MyDialog setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
    public void dismiss(){
        dialog.dismiss();
    }

    public interface BuntClick {
        public void onbuntclick(int type,Object object);
        public void onbuntclick();
    }
    public interface BuntClickPassword {
        public void onbuntclick(String yzm,String password);
    }
    public interface BuntClick2 {
        public void onbuntclick(int type);
    }
}
