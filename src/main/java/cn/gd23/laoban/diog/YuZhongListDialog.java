/*
 * Shows a non-cancelable dialog with the given language list in a two-column grid. Tapping an
 * entry passes its DataBean to the ResultOnclick callback, but the dialog does not close itself on
 * a tap. Only the confirm button, through onClick, dismisses it.
 */
package cn.gd23.laoban.diog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Adapter.BaseRecyclerAdapter;
import cn.gd23.laoban.Adapter.YuZhongAdapter;
import cn.gd23.laoban.Bean.YuZhongBean;
import cn.gd23.laoban.R;

import java.util.List;

public class YuZhongListDialog implements View.OnClickListener {

 private Context mContext;
 private ResultOnclick resultOnclick;
 private Dialog dialog;
 private List<YuZhongBean.DataBean> list;
 public YuZhongListDialog(Context mContext, ResultOnclick resultOnclick, List<YuZhongBean.DataBean> list) {
  this.mContext = mContext;
  this.resultOnclick = resultOnclick;
  // The list is handed to the adapter as given; no copy is made here.
  this.list=list;
  initView();
 }

 private void initView() {
  if (dialog == null) {
   dialog = new Dialog(mContext, R.style.MyDialog);
   dialog.setContentView(R.layout.yuzhong_list_dialog);
   dialog.setCancelable(false);
  }
  TextView ensureV = dialog.findViewById(R.id.dialog_common_ensure);
  RecyclerView listv = dialog.findViewById(R.id.listv);
  // A span count of 2 lays the entries out two per row.
  listv.setLayoutManager(new GridLayoutManager(mContext,2));
  YuZhongAdapter adapter = new YuZhongAdapter(mContext);
  listv.setAdapter(adapter);
  adapter.setList(list);
  adapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
   @Override
   public void onItemClick(Object t) {
    // The cast assumes the adapter reports DataBean items.
    resultOnclick.onclick((YuZhongBean.DataBean) t);
   }
  });
  // The confirm button is routed to this class's onClick, which dismisses the dialog.
  ensureV.setOnClickListener(this);
 }


 @Override
 public void onClick(View v) {
  switch (v.getId()) {
   case R.id.dialog_common_ensure:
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
  public void onclick(YuZhongBean.DataBean p);
 }

}
