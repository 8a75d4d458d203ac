/*
 * Shows income and expense records in a RecyclerView, one row per
 * ShouZHiLiseBean.DataBean.ListBean taken from the inherited recyclerList. onCreateViewHolder
 * inflates shouzhi_list_item, and NormalViewHolder looks up its six text views once.
 * onBindViewHolder then fills those views from the item at the given position. It picks a payment
 * label and colour from pay_type, and a signed, coloured amount from shouzhi_type. A tap or a long
 * press hands the item to the inherited itemClickListener, which is called without a null check.
 */
package cn.gd23.laoban.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.ShouZHiLiseBean;
import cn.gd23.laoban.R;

public class ShouZhiListAdapter extends BaseRecyclerAdapter{
    public ShouZhiListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.shouzhi_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Entries of any other type, and null entries, fail this check, so the recycled row keeps
        // whatever it showed before.
        if (recyclerList.get(position) instanceof ShouZHiLiseBean.DataBean.ListBean) {
            final ShouZHiLiseBean.DataBean.ListBean obj = (ShouZHiLiseBean.DataBean.ListBean) recyclerList.get(position);

            NormalViewHolder holder_ = (NormalViewHolder) holder;
            holder_.namesV.setText(obj.getWhy_pay());
            // Teal is set first because only the pending-credit branch turns the text orange;
            // without this reset, a recycled row would keep an earlier item's orange.
            holder_.paytypeV.setTextColor(Color.parseColor("#1C9898"));
            if(1 == obj.getPay_type()){
                holder_.paytypeV.setText("现金支付");
            }else if(2 == obj.getPay_type()){
                holder_.paytypeV.setText("微信支付");
            }else if(3 == obj.getPay_type()){
                holder_.paytypeV.setText("支付宝");
            }else if(4 == obj.getPay_type()){
                // For pay_type 4, a state above 0 counts as settled and 0 or below as pending. A
                // non-empty who_name is appended after the arrow, so state 0 with who_name "A"
                // shows 赊账(待结)—>A in orange.
                if (obj.getState() > 0) {
                    if (TextUtils.isEmpty(obj.getWho_name())) {
                        holder_.paytypeV.setText("赊账(已结)");
                    } else {
                        holder_.paytypeV.setText("赊账(已结)—>" + obj.getWho_name());
                    }
                    holder_.paytypeV.setTextColor(Color.parseColor("#1C9898"));
                } else {
                    holder_.paytypeV.setTextColor(Color.parseColor("#FF6C37"));
                    if (TextUtils.isEmpty(obj.getWho_name())) {
                        holder_.paytypeV.setText("赊账(待结)");
                    } else {
                        holder_.paytypeV.setText("赊账(待结)—>" + obj.getWho_name());
                    }
                }
            }else if(5 == obj.getPay_type()){
                holder_.paytypeV.setText("银行转账");
            }
            // A weight of 0 or less clears the view rather than showing 0, which also removes an
            // older item's weight from a recycled row.
            if (obj.getWeight() > 0) {
                holder_.weightvV.setText("   重量："+obj.getWeight());
            }else {
                holder_.weightvV.setText("");
            }
            holder_.numberV.setText("数量："+obj.getNumber());
            holder_.timesV.setText(obj.getDate());

//            shouzhi_type：1==收入，2==支出
            if (obj.getShouzhi_type() == 1) {
                holder_.allpreiceV.setTextColor(Color.parseColor("#379945"));
                holder_.allpreiceV.setText("+"+obj.getMoney_all()+"元");
            }else if (obj.getShouzhi_type() == 2){
                holder_.allpreiceV.setTextColor(Color.parseColor("#E70012"));
                holder_.allpreiceV.setText("-"+obj.getMoney_all()+"元");
            }
            // The tap listener goes on the topmost ancestor of the name view, as returned by
            // getRootView, not on the name view alone.
            holder_.namesV.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(obj);
                }
            });

            holder_.namesV.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemClickListener.onItemClick(obj);
                    return false;
                }
            });
        }
    }

    /**
     * Holds the row's text views, found once per inflated layout so that binding does not search
     * the view tree again.
     */
    public static class NormalViewHolder extends BaseViewHolder{

        TextView namesV,numberV,paytypeV,timesV,allpreiceV,weightvV;
        NormalViewHolder(View itemView) {
            super(itemView);
            namesV = itemView.findViewById(R.id.name);
            numberV = itemView.findViewById(R.id.number);
            paytypeV = itemView.findViewById(R.id.paytype);
            timesV = itemView.findViewById(R.id.times);
            allpreiceV = itemView.findViewById(R.id.allpreice);
            weightvV = itemView.findViewById(R.id.weightv);
        }
    }

}
