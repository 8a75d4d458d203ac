/*
 * Shows stock movement rows from KuCunBean.DataBean.ListBean entries. Each row gives "mark-name",
 * a signed, coloured change in count and in weight, the money, the remaining count and weight, and
 * the creation time. Both the tap and the long press on the name pass the entry to the base
 * class's MyItemClickListener.
 */
package cn.gd23.laoban.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.KuCunBean;
import cn.gd23.laoban.R;

public class KuCunListAdapter extends BaseRecyclerAdapter {

    public KuCunListAdapter( Context context){
        super( context );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new KuCunListAdapter.NormalViewHolder( mLayoutInflater.inflate( R.layout.kucun_list_item, parent, false) );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position ) {
        if( recyclerList.get( position ) instanceof KuCunBean.DataBean.ListBean ){
            final KuCunBean.DataBean.ListBean obj = ( KuCunBean.DataBean.ListBean ) recyclerList.get( position );
            KuCunListAdapter.NormalViewHolder holderItem = ( KuCunListAdapter.NormalViewHolder ) viewHolder;

            // A mark "A" with the name "rice" shows as "A-rice".
            holderItem.namesV.setText( obj.getMark()+"-"+obj.getName() );
            // A numbers_type of 1 counts as an increase: 5 shows as "+5" in app_lan. Any other
            // value, such as 2, shows "-5" in app_red.
            if( obj.getNumbers_type() == 1 ){
                holderItem.sellnumberV.setText( "+" + obj.getNumbers() );
                holderItem.sellnumberV.setTextColor( mContext.getResources().getColor( R.color.app_lan ) );
            }else{
                holderItem.sellnumberV.setText( "-" + obj.getNumbers() );
                holderItem.sellnumberV.setTextColor( mContext.getResources().getColor( R.color.app_red ) );
            }

            // Weight follows the same rule through weight_type.
            if( obj.getWeight_type() == 1 ){
                holderItem.sellweightV.setText( "+" + obj.getWeight() );
                holderItem.sellweightV.setTextColor( mContext.getResources().getColor( R.color.app_lan ) );
            }else{
                holderItem.sellweightV.setText( "-" + obj.getWeight() );
                holderItem.sellweightV.setTextColor( mContext.getResources().getColor( R.color.app_red ) );
            }
            // Prefixing "" makes a String, so setText shows the value instead of reading an int as
            // a resource id.
            holderItem.sellqianV.setText( "" + obj.getMoney() );
            // The running totals after this movement carry a fixed prefix.
            holderItem.numberallV.setText( "余："+obj.getNumbers_all() );
            holderItem.weightallV.setText( "余："+obj.getWeight_all() );
            holderItem.timesV.setText( "" + obj.getCreat_time() );

            // Only the name view takes taps here.
            holderItem.namesV.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    itemClickListener.onItemClick( obj );
                }});

            // Unlike a tap, the long press returns true, so the press is consumed.
            holderItem.namesV.setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick( View v ) {
                    itemClickListener.onItemClick( obj );
                    return true;
                }});
        }
    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV, numberallV, weightallV, sellnumberV, sellweightV, sellqianV, timesV;
        NormalViewHolder( View convertView ) {
            super( convertView );
            namesV = convertView.findViewById( R.id.name );
            numberallV = convertView.findViewById( R.id.numberall );
            weightallV = convertView.findViewById( R.id.weightall );
            sellnumberV = convertView.findViewById( R.id.sellnumber );
            sellweightV = convertView.findViewById( R.id.sellweight );
            sellqianV = convertView.findViewById( R.id.sellqian );
            timesV = convertView.findViewById( R.id.times );
        }
    }
}
