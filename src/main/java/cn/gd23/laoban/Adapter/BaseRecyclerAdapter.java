/*
 * Holds the item list for a RecyclerView and leaves row layout and binding to subclasses, which
 * read recyclerList and use mLayoutInflater to inflate rows. Each list method changes recyclerList
 * first and then tells RecyclerView what changed, with either a precise insert or range notice or
 * a full notifyDataSetChanged. The three setters store click listeners that subclasses call from
 * their bind code, so each listener stays null until it is set.
 */
package cn.gd23.laoban.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>本示例用抽象类的方式来封装了RecyclerView的Adapter
 * <p>只是将item中的内容进行封装，不同的抽离开来，方便调用
 */
public abstract class BaseRecyclerAdapter < T >
        extends RecyclerView.Adapter< BaseViewHolder > {

    /**单击回调*/
    protected MyItemClickListener itemClickListener;
    protected MyItemClickListenerIndex itemClickListenerindex;

    /**带View的点击回调*/
    protected MyItemViewClickListenerIndex itemViewClickListenerIndex;

    protected Context mContext;
    protected final LayoutInflater mLayoutInflater;

    /**
     * 数据源
     */
    public List< T > recyclerList = new ArrayList<>();

    public BaseRecyclerAdapter( Context mContext ) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from( mContext );
    }

    public List< T > getDataList(){
        return recyclerList;
    }

    public T getItemData(int index){
        // An index at or past the end returns null instead of throwing; with three items,
        // getItemData(3) returns null.
        return index < recyclerList.size() ? recyclerList.get(index): null;
    }

    @Override
    public int getItemCount(){
        return ( null != recyclerList ) ? recyclerList.size() : 0;
    }

    /**
     * <p>删除一项
     * @param index
     */
    public void removeItem( int index ){
        // An index past the end is ignored, with no change and no notice.
        if( index < recyclerList.size() ){
            recyclerList.remove( index );
            /**调用这个刷新recyclerView*/
            notifyDataSetChanged();
        }
    }

    /**
     * <p>删除一组
     * @param del_list
     */
    public void removeList( List< T > del_list ){
        if( recyclerList.size() > 0 ){
            // removeAll drops every entry equal to any element of del_list, duplicates included,
            // and then the whole list is redrawn.
            recyclerList.removeAll( del_list );
            notifyDataSetChanged();
        }
    }

    /**
     * <p>在指定位置添加一条
     * @param item
     * @param index
     */
    public void addItem( T item, int index ){
        // index may equal size, which appends, and a larger index is ignored. Only the new row is
        // announced, so the rows below it shift with an insert animation.
        if( index <= recyclerList.size() ){
            recyclerList.add( index, item );
            notifyItemInserted( index );
        }
    }

    /**
     * <p>在底部添加一条
     * @param item
     */
    public void addItem( T item ){
        addItem( item, recyclerList.size() );
    }

    public void clearItems(){
        // The size is read before clear() because it is zero afterwards, and the removed range
        // could no longer be reported.
        int last_size = recyclerList.size();
        if( last_size > 0 ){
            recyclerList.clear();
            notifyItemRangeRemoved( 0, last_size );
        }
    }

    /**
     * Example: with four items, insertIndex 2 and a list of three, the new items land at 2, 3 and
     * 4 and the notice is notifyItemRangeInserted(2, 3). A null or empty list, or an index past
     * the end, changes nothing.
     */
    public void setListAll(List< T > list, int insertIndex){
        //将list插入到recyclerList中的insertIndex位置
        if ( insertIndex <= recyclerList.size() && list != null
                && list.size() > 0){
            recyclerList.addAll( insertIndex, list );
            notifyItemRangeInserted( insertIndex, list.size() );
        }
    }

    public void append_move( List list, RecyclerView mRecyclerView, int index ){
        append( list );
        mRecyclerView.scrollToPosition( index );
    }

    /**
     * <p>在底部添加一组
     * @param list
     */
    public void append( List list ){
        // list is a raw List, so its elements go in without a type check.
        recyclerList.addAll( list );
        notifyDataSetChanged();
    }

    /**
     * <p>将一组数据赋值给Adapter
     * @param list
     */
    public void setList( List< T > list ){
        // clear() sends no notice of its own; the notifyDataSetChanged inside append covers both
        // the clear and the new items.
        recyclerList.clear();
        append( list );
    }

    /**
     * <p>点击事件回调
     */
    public interface MyItemClickListener {
        void onItemClick( Object obj );
    }
    public interface MyItemClickListenerIndex {
        void onItemClick( int index, Object obj );
    }

    public void setOnItemClickListener( MyItemClickListener itemClickListener ){
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemClickListener( MyItemClickListenerIndex itemClickListenerindex ){
        this.itemClickListenerindex = itemClickListenerindex;
    }

    /**
     * <p>带View的点击事件回调
     */
    public interface MyItemViewClickListenerIndex {
        void onItemClick( View view, int index, Object obj, int color );
    }
    public void setOnItemViewClickListener( MyItemViewClickListenerIndex itemViewClickListener ){
        this.itemViewClickListenerIndex = itemViewClickListener;
    }
}
