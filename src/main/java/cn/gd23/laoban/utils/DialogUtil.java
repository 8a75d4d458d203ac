/*
 * Builds and shows confirmation dialogs from the dialog_message layout, wiring its cancel and
 * ensure buttons to a MessageDialogListener. The String version keeps the layout's own button
 * labels and leaves cancelability unchanged; the Spanned versions set the labels, falling back to
 * exit and update-now texts, and set cancelability from a flag. Neither button dismisses the
 * dialog by itself, so the listener must do it. Each call shows the dialog at once and returns it,
 * and on dismiss both button click listeners are cleared.
 */
package cn.gd23.laoban.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.gd23.laoban.R;

/**
 * <pre>
 *     desc   : 弹窗帮助类
 * </pre>
 */
public class DialogUtil {


    /**
     * Both callbacks receive the dialog so the caller can dismiss it; nothing else in the class
     * closes it after a button press.
     */
    public interface MessageDialogListener {

        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    public static AlertDialog showConfirmDialog(Context context, String message, MessageDialogListener messageDialogListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Inflated with a null parent because the builder, not a view hierarchy, attaches it as
        // the dialog content.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        builder.setView(viewGroup);

        final AlertDialog alertDialog = builder.create();
        // The AppCompat dialog needs supportRequestWindowFeature, and it has to run before show()
        // builds the window content or the title bar stays.
        alertDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);


        // A null or empty message hides the text view entirely, so the dialog shows only the two
        // buttons instead of a blank line.
        if (message == null || message.length() == 0) {
            viewGroup.findViewById(R.id.dialog_common_message).setVisibility(View.GONE);
        } else {
            TextView messageTextView = viewGroup.findViewById(R.id.dialog_common_message);
            messageTextView.setText(message);
        }

        Button cancelBtn = viewGroup.findViewById(R.id.dialog_common_cancel);
        final Button confirmBtn_ok = viewGroup.findViewById(R.id.dialog_common_ensure);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener both buttons do nothing, and the dialog can close only
                // through back or an outside touch.
                if (messageDialogListener != null) {
                    messageDialogListener.onCancel(alertDialog);
                }
            }
        });

        confirmBtn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageDialogListener != null) {
                    messageDialogListener.onConfirm(alertDialog);
                }
            }
        });

        // Dropping the click listeners on dismiss removes the buttons' references to the anonymous
        // handlers, which hold the dialog and the caller's listener.
        alertDialog.setOnDismissListener(new AlertDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelBtn.setOnClickListener(null);
                confirmBtn_ok.setOnClickListener(null);
            }
        });

        alertDialog.show();

        return alertDialog;
    }

    /**
     * @param context            上下文
     * @param message            将要显示的消息
     * @param messageDialogListener 消息弹窗监听器
     * @return 消息弹窗
     */
    public static AlertDialog showConfirmDialog(Context context, Spanned message, MessageDialogListener messageDialogListener,Boolean state) {
        // Passes null labels, so the buttons fall back to the default exit and update-now texts
        // set in the full overload.
        return showConfirmDialog(context, message, messageDialogListener, state,null,null);
    }

    /**用于更新
     * @param context            上下文
     * @param message            将要显示的消息
     * @param messageDialogListener 消息弹窗监听器
     * @return 消息弹窗
     */
    public static AlertDialog showConfirmDialog(Context context, Spanned message, MessageDialogListener messageDialogListener, final Boolean state, String ensureText, String cancelText) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        builder.setView(viewGroup);

        final AlertDialog alertDialog = builder.create();
        alertDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);


        if (message == null || message.length() == 0) {
            viewGroup.findViewById(R.id.dialog_common_message).setVisibility(View.GONE);
        } else {
            TextView messageTextView = viewGroup.findViewById(R.id.dialog_common_message);
            messageTextView.setText(message);
        }

        Button cancelBtn = viewGroup.findViewById(R.id.dialog_common_cancel);
        // Only null selects the default label; any other string, even an empty one, is shown as
        // given.
        if(cancelText==null){
            cancelBtn.setText("退出");
        }else {
            cancelBtn.setText(cancelText);
        }

        final Button confirmBtn = viewGroup.findViewById(R.id.dialog_common_ensure);
        if(ensureText == null){
            confirmBtn.setText("立即更新");
        }else {
            confirmBtn.setText(ensureText);
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (messageDialogListener != null) {
                    messageDialogListener.onCancel(alertDialog);
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageDialogListener != null) {
                    messageDialogListener.onConfirm(alertDialog);
                }
            }
        });

        alertDialog.setOnDismissListener(new AlertDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelBtn.setOnClickListener(null);
                confirmBtn.setOnClickListener(null);
            }
        });

        // state must not be null, because setCancelable takes a primitive boolean and unboxing
        // null throws NullPointerException; false stops back and outside touches from closing the
        // dialog, leaving the two buttons as the only way out.
        alertDialog.setCancelable(state); //是否可取消 dialog 的标记位

        alertDialog.show();

        return alertDialog;
    }

}
