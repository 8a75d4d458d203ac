/*
 * Lists ShouzhiNameBean.DataBean names in pay_pay_item rows and reports a tapped or long-pressed
 * name to the inherited itemClickListener.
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

public class ShouzhiNameListAdapter extends BaseRecyclerAdapter{

    public ShouzhiNameListAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the given list itself as recyclerList, so the adapter shows the caller's list object
     * and any later changes made to it.
     */
    public ShouzhiNameListAdapter(Context context, List<ShouzhiNameBean.DataBean> dataListBeans) {
        super(context);
        recyclerList = dataListBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.pay_pay_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only DataBean entries are bound; other entries, and null, leave the row as it was.
        if (recyclerList.get(position) instanceof ShouzhiNameBean.DataBean) {
            final ShouzhiNameBean.DataBean obj = (ShouzhiNameBean.DataBean) recyclerList.get(position);

            NormalViewHolder holder_ = (NormalViewHolder) holder;
            holder_.namesV.setText(obj.getName());
            // Both listeners sit on the name view only, so touches elsewhere in the row are not
            // reported.
            holder_.namesV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(obj);
                }
            });

            holder_.namesV.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemClickListener.onItemClick(obj);
                    // The long press is consumed, so releasing it does not also run the click
                    // listener on the same view.
                    return true;
                }
            });
        }
    }

    /**
     * Keeps the single name view found at inflation for reuse across bindings.
     */
    public static class NormalViewHolder extends BaseViewHolder{

        TextView namesV;
        NormalViewHolder(View itemView) {
            super(itemView);
            namesV = itemView.findViewById(R.id.name);
        }
    }
}
