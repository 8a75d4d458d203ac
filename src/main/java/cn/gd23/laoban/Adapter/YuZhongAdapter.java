/*
 * Lists YuZhongBean.DataBean names as yuzhong_item rows and passes a tapped entry to the inherited
 * itemClickListener.
 */
package cn.gd23.laoban.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.YuZhongBean;
import cn.gd23.laoban.R;

public class YuZhongAdapter extends BaseRecyclerAdapter{
    public YuZhongAdapter(Context context) {
        super(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.yuzhong_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Entries that are not DataBean, or are null, are skipped, so the row keeps its earlier
        // text and listener.
        if (recyclerList.get(position) instanceof YuZhongBean.DataBean) {
            final YuZhongBean.DataBean obj = (YuZhongBean.DataBean) recyclerList.get(position);
            NormalViewHolder holder_ = (NormalViewHolder) holder;
            holder_.titleV.setText(obj.getName());

            // The listener is set on the topmost ancestor of the title view, as returned by
            // getRootView, not on the title alone.
            holder_.titleV.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(obj);
                }
            });
        }
    }

    /**
     * Holds the one title view, looked up once when the row is inflated.
     */
    public static class NormalViewHolder extends BaseViewHolder{

        TextView titleV;
        NormalViewHolder(View itemView) {
            super(itemView);
            titleV =  itemView.findViewById(R.id.title);
        }
    }
}
