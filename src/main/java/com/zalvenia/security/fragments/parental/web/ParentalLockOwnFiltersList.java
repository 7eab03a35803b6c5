/*
 * Lets the user keep a personal list of domains. The screen loads every entry from the domains
 * database into the adapter, adds the text typed in the input field, and deletes the entry whose
 * delete button is pressed. After each insert or delete it reads the whole list back from the
 * database instead of editing the list in memory. It then hands that list to the adapter, clears
 * the input and sets the reload-sites flag in SP.
 */
package com.zalvenia.security.fragments.parental.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvenia.security.R;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.databinding.FragmentParentalOwnListBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.utils.SP;

import java.util.List;

import timber.log.Timber;

public class ParentalLockOwnFiltersList extends BaseFragment<FragmentParentalOwnListBinding> {

    private List<DomainToBlock> list;
    private OwnFilterListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_parental_own_list, container, false);
        return layout.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs before the add handler is set, so adapter is assigned before that handler can
        // fire.
        setupRecycler();
        layout.add.setOnClickListener(v -> {
            String domainS = layout.domain.getText().toString();
            // Only a non-empty string is stored, and it is saved exactly as typed, with no
            // trimming or duplicate check, so a single space becomes an entry.
            if (domainS != null && domainS.length() > 0) {
                DomainToBlock domain = new DomainToBlock();
                domain.setName(domainS);
                ZApplication.domainsDB().insertAll(domain);
                // All rows are read back so the adapter shows what the database now holds, not
                // just the object built here.
                list = ZApplication.domainsDB().getAll();
                adapter.setList(list);
                layout.domain.setText("");
                // The flag is set after every add or delete so that whatever reads it learns that
                // the stored list changed.
                SP.setReloadSites(true);
            }
        });
    }

    private void setupRecycler() {
        list = ZApplication.domainsDB().getAll();
        // The callback gets only an id, so the entry is looked up again before it is deleted. The
        // lambda reads the adapter field, which is assigned before any row can be clicked.
        adapter = new OwnFilterListAdapter(list, domainId -> {
            DomainToBlock domain = ZApplication.domainsDB().findById(domainId);
            Timber.d("setupRecycler: %s", domain.getName());
            ZApplication.domainsDB().delete(domain);
            list = ZApplication.domainsDB().getAll();
            adapter.setList(list);
            // The input field is cleared on delete as well, which throws away any text the user
            // had typed.
            layout.domain.setText("");
            SP.setReloadSites(true);
        });
        layout.recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        layout.recycler.setHasFixedSize(true);
        layout.recycler.setAdapter(adapter);
    }
}
