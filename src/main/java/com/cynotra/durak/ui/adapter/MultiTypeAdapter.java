/*
 * RecyclerView adapter for a mixed list of TapeEntry items, delegating view types, holder creation
 * and binding to a ViewTypeRegistry that callers fill through getDelegates. add and clear change
 * the list and redraw every row.
 */
package com.cynotra.durak.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TapeEntry> items = new ArrayList<>();
    private ViewTypeRegistry registry = new ViewTypeRegistry();

    public void add(TapeEntry item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public ViewTypeRegistry getDelegates() {
        return registry;
    }

    @Override
    public int getItemViewType(int position) {
        // Entries whose class was never registered get -1 and show the empty placeholder view.
        return registry.viewTypeOf(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return registry.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        registry.bindViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
