/*
 * Shows ShouzhiNameBean.DataBean entries with their remaining stock in pay_pay_item2 rows. A tap
 * passes the item to itemClickListener. A long press passes both the bound position and the item
 * to itemClickListenerindex, so a caller can act on the row's place in the list. A list given to
 * the second constructor becomes recyclerList itself, not a copy of it.
 */
package cn.gd23.laoban.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.ShouzhiNameBean;
import cn.gd23.laoban.R;

import java.util.List;

public class ShouzhiNameListAdapter2 extends BaseRecyclerAdapter{

    public ShouzhiNameListAdapter2(Context context) {
        super(context);
    }

    public ShouzhiNameListAdapter2(Context context, List<ShouzhiNameBean.DataBean> dataListBeans) {
        super(context);
        recyclerList = dataListBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.pay_pay_item2,parent,false));
    }

    /**
     * position is final so the long-press listener can capture it; the listener keeps the value
     * from this binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (recyclerList.get(position) instanceof ShouzhiNameBean.DataBean) {
            final ShouzhiNameBean.DataBean obj = (ShouzhiNameBean.DataBean) recyclerList.get(position);

            NormalViewHolder holder_ = (NormalViewHolder) holder;
            holder_.namesV.setText(obj.getName());
            // Weight and quantity are written only when above 0. Otherwise the views are cleared, so
            // a recycled row shows no figures of the item it held before.
            if (obj.getWeight() > 0) {
                // For weight 12 and numbers 0, the row shows 库存剩余重量：12 and an empty quantity view.
                holder_.weightvV.setText("库存剩余重量："+obj.getWeight());
            } else {
                holder_.weightvV.setText("");
            }
            if (obj.getNumbers() > 0) {
                holder_.numbersvV.setText("库存剩余数量："+obj.getNumbers());
            } else {
                holder_.numbersvV.setText("");
            }
            // Both listeners go on the topmost ancestor that getRootView returns for the name
            // view, not on the name text alone.
            holder_.namesV.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(obj);
                }
            });


            holder_.namesV.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemClickListenerindex.onItemClick(position,obj);
                    // Returning true consumes the long press, so the tap listener does not also
                    // run.
                    return true;
                }
            });
        }
    }

    /**
     * Looks up the name, quantity and weight views once for each inflated row.
     */
    public static class NormalViewHolder extends BaseViewHolder{

        TextView namesV,numbersvV,weightvV;
        NormalViewHolder(View itemView) {
            super(itemView);
            namesV = itemView.findViewById(R.id.name);
            numbersvV = itemView.findViewById(R.id.numbersv);
            weightvV = itemView.findViewById(R.id.weightv);
        }
    }
}
