/*
 * Shows news rows from NewsListBean.T1348647853363Bean entries: a title, a digest and a thumbnail
 * that Glide loads with rounded corners. A tap anywhere under the title's root view passes the
 * entry to the base class's MyItemClickListener. The rounding options are built once in the
 * constructor and shared by every bound row.
 */
package cn.gd23.laoban.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.NewsListBean;
import cn.gd23.laoban.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class NewsListAdapter extends BaseRecyclerAdapter {
    RequestOptions options;
    public NewsListAdapter( Context context){
        super( context );
        // One RequestOptions with 20-pixel rounded corners is reused for each image instead of
        // being rebuilt per bind.
        options = RequestOptions.bitmapTransform( new RoundedCorners( 20 ) );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new NormalViewHolder( mLayoutInflater.inflate( R.layout.news_list_item, parent, false) );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position ) {
        // Entries of any other type are left unbound.
        if( recyclerList.get( position ) instanceof NewsListBean.T1348647853363Bean ){
            final NewsListBean.T1348647853363Bean obj =
                    ( NewsListBean.T1348647853363Bean ) recyclerList.get( position );
            NormalViewHolder holderItem = ( NormalViewHolder ) viewHolder;
            holderItem.titleV.setText( obj.getTitle() );
            holderItem.infoV.setText( obj.getDigest() );
            holderItem.titleV.getRootView().setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    itemClickListener.onItemClick( obj );
                }
            });

            // Glide shows the placeholder while the image loads and the same image if the load
            // fails. Calling into() on a recycled ImageView cancels any earlier load for that
            // view, so an older image does not land in a reused row.
            Glide.with( mContext )
                    .load( obj.getImgsrc() )
                    .placeholder( R.mipmap.zichanxiangqing )
                    .error( R.mipmap.zichanxiangqing )
                    .apply( options )
                    .into( holderItem.imgevV );
        }
    }

    public static class NormalViewHolder extends BaseViewHolder {
        ImageView imgevV;
        TextView titleV, infoV;
        NormalViewHolder( View convertView ) {
            super( convertView );
            imgevV = convertView.findViewById( R.id.imgev );
            titleV = convertView.findViewById( R.id.title );
            infoV = convertView.findViewById( R.id.info );
        }
    }
}
