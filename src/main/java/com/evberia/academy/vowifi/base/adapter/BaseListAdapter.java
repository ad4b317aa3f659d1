package com.evberia.academy.vowifi.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list, one layout per row. The list passed in is kept and changed in
 * place, not copied. A row tap goes to the OnItemClickListener with the row's current position;
 * a subclass may still set its own click listener on the row in bindItem.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements ClickableAdapter<T> {

    private final Context context;
    private final int itemLayoutId;
    private List<T> items;
    private OnItemClickListener onItemClickListener;

    public BaseListAdapter(Context context, List<T> items, int itemLayoutId) {
        this.context = context;
        this.items = items;
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void bindItem(BaseViewHolder holder, int viewType, int position, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, viewType, holder.getAdapterPosition());
                }
            }
        });
        bindItem(holder, viewType, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Only stores the list; subclasses refresh after calling this.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setData(List<T> items) {
        setItems(items);
        refresh();
    }

    @Override
    public void setMembers(List<T> members) {
        setItems(members);
        refresh();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void addMember(T item) {
        items.add(item);
        refresh();
    }

    public void addMembers(List<T> list) {
        items.addAll(list);
        refresh();
    }

    /**
     * Rebinds every row, so positions captured by the rows' listeners stay right.
     */
    public void removeItem(int position) {
        items.remove(position);
        refresh();
    }

    public void removeItem(T item) {
        items.remove(item);
        refresh();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }
}
