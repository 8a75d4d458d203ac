/*
 * Shows contact rows. onCreateViewHolder inflates contact_list_item, and the holder finds its
 * three text views once. onBindViewHolder then fills those views from the
 * ContactsUsersBean.DataBean at that position. The list, inflater and click listener come from
 * BaseRecyclerAdapter, so the caller loads data with setList or append and sets a
 * MyItemClickListener before rows are tapped.
 */
package cn.gd23.laoban.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Bean.ContactsUsersBean;
import cn.gd23.laoban.R;

public class ContactListAdapter extends BaseRecyclerAdapter {

    public ContactListAdapter( Context context){
        super( context );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new ContactListAdapter.NormalViewHolder( mLayoutInflater.inflate( R.layout.contact_list_item, parent, false) );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position ) {
        // The raw base list holds plain Objects, so each entry is type-checked and only DataBean
        // entries are bound.
        if( recyclerList.get( position ) instanceof ContactsUsersBean.DataBean ){
            final ContactsUsersBean.DataBean obj = ( ContactsUsersBean.DataBean ) recyclerList.get( position );
            ContactListAdapter.NormalViewHolder holderItem = ( ContactListAdapter.NormalViewHolder ) viewHolder;
            holderItem.namesV.setText( obj.getWho_name() );
            // With no mark the row shows the mobile value alone; with mobile "555" and mark "shop"
            // it shows "555(shop)".
            if( TextUtils.isEmpty( obj.getMark() ) ){
                holderItem.mobileV.setText( obj.getMobile() );
            }else{
                holderItem.mobileV.setText( obj.getMobile() + "(" + obj.getMark() + ")" );
            }
            holderItem.addressvV.setText( obj.getAddress() );
            // The tap handler goes on the view returned by getRootView() of the name view and
            // passes the bound item to the listener.
            holderItem.namesV.getRootView().setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    itemClickListener.onItemClick( obj );
                }
            });

            // A long press on the name reports the same item through the same listener and returns
            // false, so the long press is not marked as consumed.
            holderItem.namesV.setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick( View v ) {
                    itemClickListener.onItemClick( obj );
                    return false;
                }
            });
        }
    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV, mobileV, addressvV;
        NormalViewHolder( View convertView ) {
            super( convertView );
            namesV = convertView.findViewById( R.id.name );
            mobileV = convertView.findViewById( R.id.mobile );
            addressvV = convertView.findViewById( R.id.addressv );
        }
    }
}
