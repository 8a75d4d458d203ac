/*
 * Shows per-product totals from GoodNameTongjiBean.DataBean entries in goodname_tongji_item rows:
 * the name, stock count and weight with labels, then the sold count, sold weight and sold money as
 * bare text. A tap or a long press passes the bound entry to the base class's MyItemClickListener.
 */
package cn.gd23.laoban.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.GoodNameTongjiBean;
import cn.gd23.laoban.R;

public class GoodNameTongjiAdapter extends BaseRecyclerAdapter {

    public GoodNameTongjiAdapter( Context context){
        super( context );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new NormalViewHolder( mLayoutInflater.inflate( R.layout.goodname_tongji_item, parent, false) );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position ) {
        if( recyclerList.get( position ) instanceof GoodNameTongjiBean.DataBean ){
            final GoodNameTongjiBean.DataBean obj = ( GoodNameTongjiBean.DataBean ) recyclerList.get( position );
            NormalViewHolder holderItem = ( NormalViewHolder ) viewHolder;

            holderItem.namesV.setText( obj.getPpname() );
            // Stock and weight get fixed text labels in front; the three sold figures below have
            // no label.
            holderItem.numberV.setText( "库存：" + obj.getNumbers() );
            holderItem.weightV.setText( "重量" + obj.getWeight() );
            // Appending "" turns each value into text; TextView.setText(int) would otherwise read
            // an int as a string resource id.
            holderItem.sellnumberV.setText( obj.getSellnumber()+"" );
            holderItem.sellweightV.setText( obj.getSellweight()+"" );
            holderItem.sellqianV.setText( obj.getSellqian()+"" );

            // The tap handler goes on the root view returned for the name view.
            holderItem.namesV.getRootView().setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    itemClickListener.onItemClick( obj );
                }});

            // A long press reports the same entry and returns false, so the press is not consumed.
            holderItem.namesV.setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick( View v ) {
                    itemClickListener.onItemClick( obj );
                    return false;
                }});
        }
    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV, numberV, weightV, sellnumberV, sellweightV, sellqianV;
        NormalViewHolder( View convertView ) {
            super( convertView );
            namesV = convertView.findViewById( R.id.name );
            numberV = convertView.findViewById( R.id.number );
            weightV = convertView.findViewById( R.id.weight );
            sellnumberV = convertView.findViewById( R.id.sellnumber );
            sellweightV = convertView.findViewById( R.id.sellweight );
            sellqianV = convertView.findViewById( R.id.sellqian );
        }
    }
}
