/*
 * Base RecyclerView adapter that owns the item list and an item listener, which subclasses read
 * while binding; getDatas never returns null and setDatas never stores null.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.support.v7.widget.RecyclerView;

import com.galmetra.android.defaults.dis.api.RecycleViewItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：保存数据列表和条目点击监听.
 * 子类在 onBindViewHolder 中读取 {@link #datas}，需要时调用 {@link #itemListener}.
 *
 * @param <T> 条目数据类型
 * @param <V> ViewHolder 类型
 */
public abstract class BaseRecycleViewAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /** 数据列表 */
    protected List<T> datas = new ArrayList<T>();

    /** 条目点击监听 */
    protected RecycleViewItemListener itemListener;

    public List<T> getDatas() {
        // Subclasses can set the protected field to null directly, so a fresh empty list is put
        // back here.
        if (datas == null) {
            datas = new ArrayList<T>();
        }
        return datas;
    }

    /**
     * 替换数据列表（保存传入的列表本身，null 视为空列表）.
     */
    public void setDatas(List<T> datas) {
        // The list is kept by reference, so later changes by the caller show up in the adapter;
        // this setter does not notify the adapter, so the caller has to call a notify method
        // afterwards.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public RecycleViewItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(RecycleViewItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
