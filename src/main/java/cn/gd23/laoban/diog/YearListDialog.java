/*
 * Builds a bottom-anchored dialog with a wheel listing the years 2020 to 2032, with 2023
 * preselected. The wheel's selection listener stores the chosen year text in nianfen. The confirm
 * button passes that text to the ResultOnclick callback and closes the dialog, and cancel only
 * closes it. The dialog is built once in the constructor and can be shown again with show.
 */
package cn.gd23.laoban.diog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.gd23.laoban.R;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.base.WheelView;

public class YearListDialog implements View.OnClickListener {

    private Context mContext;
    private ResultOnclick resultOnclick;
    private Dialog dialog;

    public YearListDialog(Context mContext, ResultOnclick resultOnclick) {
        this.mContext = mContext;
        this.resultOnclick = resultOnclick;
        initView();
    }

    String nianfen;

    /**
     * Has thirteen slots, one for each year from 2020 to 2032, filled in initView in ascending
     * order.
     */
    public WheelItem[] wv_options1List = new WheelItem[13];

    private void initView() {
        // The Dialog is created only once, so later setup calls reuse the same window and layout.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.MyDialog);
            Window window = dialog.getWindow();
            // 设置显示位置和动画
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            dialog.setContentView(R.layout.year_list_dialog);
            // When the dialog is not cancelable, the back key does not close it, so it closes only
            // through its buttons.
            dialog.setCancelable(false);
        }


        // 按钮
        TextView ensureV = dialog.findViewById(R.id.okbt);
        TextView cancelV = dialog.findViewById(R.id.quxiao);
        WheelView wv_options1 = dialog.findViewById(R.id.wv_options1);

        cancelV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ensureV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the year most recently recorded by the wheel's selection listener, then
                // closes the dialog.
                resultOnclick.onclick(nianfen);
                dialog.dismiss();

            }
        });

        wv_options1List[0] = new WheelItem("2020");
        wv_options1List[1] = new WheelItem("2021");
        wv_options1List[2] = new WheelItem("2022");
        wv_options1List[3] = new WheelItem("2023");
        wv_options1List[4] = new WheelItem("2024");
        wv_options1List[5] = new WheelItem("2025");
        wv_options1List[6] = new WheelItem("2026");
        wv_options1List[7] = new WheelItem("2027");
        wv_options1List[8] = new WheelItem("2028");
        wv_options1List[9] = new WheelItem("2029");
        wv_options1List[10] = new WheelItem("2030");
        wv_options1List[11] = new WheelItem("2031");
        wv_options1List[12] = new WheelItem("2032");
        wv_options1.setItems(wv_options1List);
        wv_options1.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(Context host, int index) {
                // The wheel index maps straight into the array, so index 0 gives "2020" and index
                // 12 gives "2032".
                nianfen = wv_options1List[index].getShowText();
            }
        });

        // Index 3 selects "2023" as the starting year.
        wv_options1.setSelectedIndex(3);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 取消
            case R.id.nonobt:

                dialog.dismiss();
                ((Activity) mContext).finish();
                break;
            // 确定
            case R.id.okbt:
                dialog.dismiss();
                break;
            default:
                break;
        }

    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }


    public interface ResultOnclick {
        public void onclick(String nianfeng);
    }

}
