/*
 * Shows per-contact account totals. Each row comes from contacts_sz_tongji_item and is filled from
 * a ContactsSZTongjiBean.DataBean: name, mobile, the total, the part still open and the part paid.
 * Taps and long presses pass the bound item to the base class's MyItemClickListener, which the
 * caller sets before use.
 */
package cn.gd23.laoban.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.ContactsSZTongjiBean;
import cn.gd23.laoban.R;

public class ContactsSZTongjiAdapter extends BaseRecyclerAdapter {

    public ContactsSZTongjiAdapter( Context context){
        super( context );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new NormalViewHolder( mLayoutInflater.inflate( R.layout.contacts_sz_tongji_item, parent, false) );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position ) {
        // Entries of any other type in the raw list are skipped.
        if( recyclerList.get( position ) instanceof ContactsSZTongjiBean.DataBean ){
            final ContactsSZTongjiBean.DataBean obj = ( ContactsSZTongjiBean.DataBean ) recyclerList.get( position );
            NormalViewHolder holderItem = ( NormalViewHolder ) viewHolder;

            holderItem.namesV.setText( obj.getWho_name() );
            holderItem.mobilevV.setText( obj.getMobile() );
            holderItem.allsezhangV.setText( "¥" + obj.getShezhangAll() );
            // The middle figure is the total minus the open amount; with a total of 500 and an
            // open amount of 120, the three fields read "¥500", "¥380" and "¥120".
            holderItem.yihuanjeV.setText( "¥" + (obj.getShezhangAll()-obj.getShezhangWH()) );
            holderItem.nohuangV.setText( "¥" + obj.getShezhangWH() );

            // The tap handler goes on the root view returned for the name view.
            holderItem.namesV.getRootView().setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    itemClickListener.onItemClick( obj );
                }});

            // The long press reuses the same listener as a tap and returns false, so it is not
            // marked as consumed.
            holderItem.namesV.setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick( View v ) {
                    itemClickListener.onItemClick( obj );
                    return false;
                }});
        }
    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV, mobilevV, allsezhangV, yihuanjeV, nohuangV;
        NormalViewHolder( View convertView ) {
            super( convertView );
            namesV = convertView.findViewById( R.id.name );
            mobilevV = convertView.findViewById( R.id.mobilev );
            allsezhangV = convertView.findViewById( R.id.allsezhang );
            yihuanjeV = convertView.findViewById( R.id.yihuanje );
            nohuangV = convertView.findViewById( R.id.nohuang );
        }
    }
}
