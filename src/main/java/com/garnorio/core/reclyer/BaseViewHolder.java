package com.garnorio.core.reclyer;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of a BaseRecyclerAdapter: bindData(item, position) fills the row and keeps the item
 * and position for click handlers.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected RecyclerView.Adapter adapter;

    protected T data;

    protected int position;

    public BaseViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    /**
     * 绑定数据
     */
    public void bindData(T data, int position) {
        this.data = data;
        this.position = position;
    }

    public T getData() {
        return data;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * True when the page holding this row is closing (its activity finishes), so late results are dropped.
     */
    public boolean isFinishing() {
        Context context = getContext();
        return context instanceof android.app.Activity && ((android.app.Activity) context).isFinishing();
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public String getString(int resId, Object... formatArgs) {
        // without arguments the text is returned as written (a template's %1$s stays for String.format)
        return formatArgs.length == 0 ? itemView.getContext().getString(resId)
                : itemView.getContext().getString(resId, formatArgs);
    }
}
