/*
 * Base for the app's dialogs. Unless another theme is given, it uses the device default
 * no-action-bar dialog theme. In onCreate it applies the subclass's layout, a transparent window
 * background and the outside-touch rule, then calls findView and initVariable in that order.
 */
package cn.gd23.laoban.diog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context context;

    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        findView();
        initVariable();
    }

    /**
     * Makes this dialog the click listener for each given id. Every id must exist in the layout,
     * and an empty list does nothing.
     */
    protected <V extends View> void setOnClick(int... resIds) {
        if (resIds.length > 0) {
            for (int i : resIds) {
                findViewById(i).setOnClickListener(this);
            }
        }
    }

    private void init() {
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResId());
        final Window window = getWindow();
        if (window != null) {
            // Clears the window's default background so only the layout's own drawing shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(canceledOnTouchOutside());
    }

    /**
     * 是否可点外隐藏
     */
    protected abstract boolean canceledOnTouchOutside();

    /**
     * 初始化变量
     */
    protected abstract void initVariable();

    /**
     * 初始化view
     */
    protected abstract void findView();

    /**
     * 从写获取资源文件
     */
    protected abstract int getLayoutResId();
}
