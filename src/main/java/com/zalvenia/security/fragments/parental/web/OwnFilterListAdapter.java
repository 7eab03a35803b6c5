/*
 * Shows domain entries in a RecyclerView, each row with the entry's name and a delete button that
 * passes the entry's id to the listener given by the owner, which does the actual deletion. The
 * adapter keeps only a reference to the caller's list, and setList swaps that reference and
 * redraws the rows.
 */
package com.zalvenia.security.fragments.parental.web;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.ItemDomainToBlockBinding;

import java.util.List;

public class OwnFilterListAdapter extends RecyclerView.Adapter<DomainToBlockVH> {

    private final IOnBlockedDomainClick clickListener;
    private List<DomainToBlock> list;

    public OwnFilterListAdapter(List<DomainToBlock> list, IOnBlockedDomainClick clickListener) {
        this.list = list;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public DomainToBlockVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDomainToBlockBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.item_domain_to_block, parent, false);
        return new DomainToBlockVH(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull DomainToBlockVH holder, int position) {
        DomainToBlock item = list.get(position);
        holder.layout().name.setText(item.getName());
        // The id is also stored as the name view's tag, but the delete handler below uses the
        // captured item instead.
        holder.layout().name.setTag(item.getId());
        // The listener is set again on every bind, so a recycled row always deletes the item it
        // currently shows.
        holder.layout().delete.setOnClickListener(v -> {
            clickListener.onDeleteClick(item.getId());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * There is no diffing, so every row is redrawn, and callers pass the full fresh list after
     * each change.
     */
    public void setList(List<DomainToBlock> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
