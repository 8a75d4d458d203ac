/*
 * Lists PayWayBean.DataBean entries as single name rows inflated from pay_pay_item. A tap or a
 * long press on the name hands the bound entry to the MyItemClickListener set on the base class.
 */
package cn.gd23.laoban.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.PayWayBean;
import cn.gd23.laoban.R;

public class DanWeiAdapter extends BaseRecyclerAdapter {

    public DanWeiAdapter( Context context){
        super( context );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return new DanWeiAdapter.NormalViewHolder( mLayoutInflater.inflate( R.layout.pay_pay_item, parent, false) );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position ) {
        if( recyclerList.get( position ) instanceof PayWayBean.DataBean ){
            final PayWayBean.DataBean obj = ( PayWayBean.DataBean ) recyclerList.get( position );
            DanWeiAdapter.NormalViewHolder holderItem = ( DanWeiAdapter.NormalViewHolder ) viewHolder;

            holderItem.namesV.setText( obj.getName() );

            // The click goes on the name view itself, not a root view, so only taps on the name
            // report the entry.
            holderItem.namesV.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    itemClickListener.onItemClick( obj );
                }});

            // A long press reports the same entry as a tap and returns false, so the press is not
            // consumed.
            holderItem.namesV.setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick( View v ) {
                    itemClickListener.onItemClick( obj );
                    return false;
                }});
        }
    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV;
        NormalViewHolder( View convertView ) {
            super( convertView );
            namesV = convertView.findViewById( R.id.name );
        }
    }
}
