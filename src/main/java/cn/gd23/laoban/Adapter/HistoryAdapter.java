/*
 * Shows UrlBean history rows: a URL, a title and an icon chosen by the public type field. A tap
 * passes the entry to the base class's MyItemClickListener. A long press passes the row index and
 * the entry to MyItemClickListenerIndex, so the caller sets both listener kinds through the two
 * setOnItemClickListener overloads.
 */
package cn.gd23.laoban.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.UrlBean;
import cn.gd23.laoban.R;

public class HistoryAdapter extends BaseRecyclerAdapter {

    /**
     * 图标类型：1 显示浏览器图标，其他显示另一图标
     */
    public int type = 1;
    public HistoryAdapter( Context context){
        super( context );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new HistoryAdapter.NormalViewHolder( mLayoutInflater.inflate( R.layout.history_item, parent, false) );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, final int position ) {
        if( recyclerList.get( position ) instanceof UrlBean ){
            final UrlBean obj = ( UrlBean ) recyclerList.get( position );
            HistoryAdapter.NormalViewHolder holderItem = ( HistoryAdapter.NormalViewHolder ) viewHolder;
            // type is read only at bind time, so rows drawn before a change keep their old icon
            // until they are bound again.
            if( type == 1 ){
                holderItem.imgevV.setImageResource( R.mipmap.browser );
            }else{
                holderItem.imgevV.setImageResource( R.mipmap.soucanic );
            }

            holderItem.httpvV.setText( obj.getUrl() );
            holderItem.titleV.setText( obj.getTitle() );

            // The tap handler goes on the root view returned for the URL view.
            holderItem.httpvV.getRootView().setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    itemClickListener.onItemClick( obj );
                }});

            // The index passed is the position at bind time. Returning true marks the long press
            // as consumed.
            holderItem.httpvV.getRootView().setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick( View v ) {
                    itemClickListenerindex.onItemClick( position, obj );
                    return true;
                }
            });
        }
    }

    public static class NormalViewHolder extends BaseViewHolder {
        ImageView imgevV;
        TextView httpvV, titleV;
        NormalViewHolder( View convertView ) {
            super( convertView );
            httpvV = convertView.findViewById( R.id.httpv );
            titleV = convertView.findViewById( R.id.title );
            imgevV = convertView.findViewById( R.id.imgev );
        }
    }
}
