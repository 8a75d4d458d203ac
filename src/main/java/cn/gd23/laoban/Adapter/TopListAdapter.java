/*
 * Shows TopBean.DataBean entries as top_list_item rows, each with a title and an image loaded by
 * Glide, and passes a tapped item to itemClickListener. The rounded-corner request options are
 * built once in the constructor and reused for every bound row.
 */
package cn.gd23.laoban.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.TopBean;
import cn.gd23.laoban.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TopListAdapter extends BaseRecyclerAdapter{

    RequestOptions options;
    public TopListAdapter(Context context) {
        super(context);

        // A 20 pixel corner radius, applied as a bitmap transformation to each loaded image.
        options = RequestOptions.bitmapTransform(new RoundedCorners(20));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.top_list_item,parent,false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (recyclerList.get(position) instanceof TopBean.DataBean) {
            final TopBean.DataBean obj = (TopBean.DataBean) recyclerList.get(position);
            NormalViewHolder holder_ = (NormalViewHolder) holder;
            holder_.titleV.setText(obj.getName());

            holder_.titleV.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(obj);
                }
            });

            // The same drawable serves as the placeholder while loading and as the error image. A
            // recycled row therefore shows that drawable, not an older item's image, until the new
            // image arrives. Glide.with(mContext) ties the request to that context's lifecycle.
            Glide.with(mContext).load(obj.getImg()).placeholder(R.mipmap.zichanxiangqing).error(R.mipmap.zichanxiangqing).apply(options).into(holder_.imgevV);

        }
    }

    public static class NormalViewHolder extends BaseViewHolder{

        TextView titleV;
        ImageView imgevV;
        NormalViewHolder(View itemView) {
            super(itemView);
            imgevV = itemView.findViewById(R.id.imgev);
            titleV = itemView.findViewById(R.id.title);
        }
    }
}
