package com.garnorio.core.reclyer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List adapter: rows are inflated from getLayoutId(viewType), wrapped by
 * onCreateViewHolder(itemView, viewType) and filled through BaseViewHolder.bindData. The list given
 * to setDataList is kept (not copied), so callers may change it in place and notify.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> dataList = new ArrayList<>();

    /**
     * Statistics event ids for a row click and a download click.
     */
    protected String clickEventId = "";
    protected String downEventId = "";

    protected OnItemClickListener itemClickListener;

    protected OnItemActionListener itemActionListener;

    /**
     * True while the list is flung; rows may skip heavy work (e.g. image loads) meanwhile.
     */
    protected boolean isScrolling;

    /**
     * 行布局
     */
    public abstract int getLayoutId(int viewType);

    /**
     * 创建行的ViewHolder
     */
    public abstract BaseViewHolder<T> onCreateViewHolder(View itemView, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return onCreateViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            onBindItem((BaseViewHolder) holder, position);
        }
    }

    /**
     * Fills a content row with its item.
     */
    @SuppressWarnings("unchecked")
    public void onBindItem(BaseViewHolder holder, int position) {
        holder.bindData(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    protected Object getItem(int position) {
        if (dataList != null && position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Appends the rows and notifies the inserted range.
     */
    public void addDataList(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void removeItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, dataList.size() - position);
        }
    }

    public void updateItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    public void setScrolling(boolean scrolling) {
        boolean wasScrolling = isScrolling;
        isScrolling = scrolling;
        if (wasScrolling && !scrolling) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public boolean hasContent() {
        return !isEmpty();
    }

    /**
     * Moves a dragged row from one position to another.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= dataList.size() || toPosition >= dataList.size()) {
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * 设置统计事件（点击、下载）
     */
    public BaseRecyclerAdapter<T> setStatEvents(String clickEventId, String downEventId) {
        this.clickEventId = clickEventId;
        this.downEventId = downEventId;
        return this;
    }

    public BaseRecyclerAdapter<T> setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Listener of a row's secondary action (long press, remove, menu).
     */
    public BaseRecyclerAdapter<T> setOnItemActionListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
        return this;
    }

    /**
     * Row whose menu is open (-1: none). A tap on a row opens its menu, a second tap or
     * onItemClick(-1) closes it.
     */
    protected int checkedPosition = -1;

    /**
     * Closes the open row menu.
     *
     * @return true when a menu was open
     */
    public boolean collapseMenu() {
        int openPosition = checkedPosition;
        if (openPosition == -1) {
            return false;
        }
        checkedPosition = -1;
        notifyItemChanged(openPosition);
        return true;
    }

    /**
     * A row was tapped: moves the open menu to it (or closes it), then tells the item click listener.
     */
    public void onItemClick(int position) {
        int openPosition = checkedPosition;
        checkedPosition = position == openPosition ? -1 : position;
        if (openPosition != -1) {
            notifyItemChanged(openPosition);
        }
        if (checkedPosition != -1) {
            notifyItemChanged(checkedPosition);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    /**
     * A row's secondary action: passed on to the item action listener.
     */
    public void onItemAction(int position) {
        if (itemActionListener != null) {
            itemActionListener.onItemAction(position);
        }
    }
}
