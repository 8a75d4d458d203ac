/*
 * Base holder that each adapter's row holder extends; it only passes the row view on to
 * RecyclerView.ViewHolder.
 */
package cn.gd23.laoban.Adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.ViewHolder 类
 * 用于存储item的状态
 **/

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder( View itemView ) {
        super( itemView );
    }
}
