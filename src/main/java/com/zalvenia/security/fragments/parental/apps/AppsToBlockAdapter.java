/*
 * Shows each item of a shared list as a row with label, icon and checkbox, and flips that item's
 * blocking flag in place on a tap, then passes the position to the listener so the owner can save
 * the list.
 */
package com.zalvenia.security.fragments.parental.apps;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.ItemAppToBlockBinding;

import java.util.List;

public class AppsToBlockAdapter extends RecyclerView.Adapter<AppToBlockVH> {

    private List<AppToBlockItem> list;
    private final IOnAppToBlockClick clickListener;


    public interface IOnAppToBlockClick {
        void onClick(int position);
    }


    public AppsToBlockAdapter(List<AppToBlockItem> list, IOnAppToBlockClick clickListener) {
        this.list = list;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public AppToBlockVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAppToBlockBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_app_to_block, parent, false);

        return new AppToBlockVH(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull AppToBlockVH holder, int position) {
        AppToBlockItem app = list.get(position);
        holder.layout().name.setText(app.getLabel());
        holder.layout().icon.setImageDrawable(app.getIcon());
        holder.layout().checkbox.setChecked(app.isBlocking());

        // A tap on the checkbox already changes its own checked state, so only the item flag is
        // flipped here, and the listener sees the item after the flip.
        holder.layout().checkbox.setOnClickListener(v -> {
            list.get(position).setBlocking(!list.get(position).isBlocking());
            clickListener.onClick(position);
        });

        holder.layout().getRoot().setOnClickListener(v -> {
            list.get(position).setBlocking(!list.get(position).isBlocking());
            clickListener.onClick(position);
            // A tap on the row leaves the checkbox as it was, so the box is synced from the
            // flipped flag after the listener runs.
            holder.layout().checkbox.setChecked(list.get(position).isBlocking());
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        if (list == null) return 0;

        return list.size();
    }
}
