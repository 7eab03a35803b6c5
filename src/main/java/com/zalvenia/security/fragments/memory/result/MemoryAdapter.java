/*
 * Shows each CacheEntityItem as a checkbox row with its name, icon and readable size, and writes
 * the checkbox state back into the item. After each checkbox click it calls the IOnMemoryClick
 * listener, so the owning screen can recompute its selected total from the same shared list.
 */
package com.zalvenia.security.fragments.memory.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.ItemMemoryBinding;
import com.zalvenia.security.utils.FileUtils;

import java.util.List;

public class MemoryAdapter extends RecyclerView.Adapter<MemoryVH> {

    public List<CacheEntityItem> list;

    private final IOnMemoryClick listener;

    public MemoryAdapter(List<CacheEntityItem> list, IOnMemoryClick listener) {
        this.list = list;
        this.listener = listener;
    }


    @NonNull
    @Override
    public MemoryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ItemMemoryBinding layout = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_memory, parent, false);

        return new MemoryVH(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull MemoryVH holder, int position) {

        final CacheEntityItem item = list.get(position);

        holder.layout().checkbox.setChecked(item.checked);

        holder.layout().name.setText(item.name);

        // Row views are recycled, so a row without an icon must hide the icon view, or it would
        // keep the drawable of the item bound before it.
        if (item.icon != null) {
            holder.layout().icon.setImageDrawable(item.icon);
            holder.layout().icon.setVisibility(View.VISIBLE);
        } else {
            holder.layout().icon.setVisibility(View.GONE);
        }

        holder.layout().size.setText(FileUtils.readableSize(item.cacheSize));

        // The listener is set again on every bind and captures this item. It updates item.checked
        // before calling the listener, so the listener already sees the new state.
        holder.layout().checkbox.setOnClickListener(v -> {
            item.checked = holder.layout().checkbox.isChecked();
            listener.onClick();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
