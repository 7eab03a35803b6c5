/*
 * Wraps a memory-row view binding for RecyclerView. The binding's root is handed up as the
 * holder's item view, and layout() returns the same binding for filling that row.
 */
package com.zalvenia.security.fragments.memory.result;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.databinding.ItemMemoryBinding;

/**
 * Row of the memory cleaner list: keeps the row's binding.
 */
public class MemoryVH extends RecyclerView.ViewHolder {

    private final ItemMemoryBinding layout;

    public MemoryVH(@NonNull ItemMemoryBinding layout) {
        super(layout.getRoot());
        this.layout = layout;
    }

    public ItemMemoryBinding layout() {
        return layout;
    }
}
