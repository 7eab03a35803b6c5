/*
 * Cleans the cache entries the user checked in MemoryResultFragment and shows the progress as a
 * percentage. clean() first adds up the sizes of the checked items into totalSize, then cleans
 * them one by one on an IO thread, and each cleaned size is added to currentSize on the main
 * thread to update the text and the progress view. When the running sum reaches the total, or
 * nothing was checked, the percent text gives way to a check mark; the done button returns to the
 * main page.
 */
package com.zalvenia.security.fragments.memory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentMemoryProgressBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.fragments.memory.result.CacheEntityItem;
import com.zalvenia.security.fragments.memory.result.MemoryResultFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class MemoryProgressFragment extends BaseFragment<FragmentMemoryProgressBinding> {

    /**
     * Bytes cleaned so far and bytes to clean in total; both are reset on each clean() and only
     * read or changed by it and its subscriber.
     */
    private long currentSize;
    private long totalSize;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_memory_progress, container, false);
        return layout.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layout.done.setOnClickListener(v -> getMainActivity().navigateTo(Pages.MAIN));
        clean();
    }

    @SuppressLint("CheckResult")
    private void clean() {
        // With no list from the results screen, nothing is cleaned and the views stay as the
        // layout defines them.
        if (MemoryResultFragment.cacheEntityItems != null) {

            totalSize = 0;
            currentSize = 0;
            for (CacheEntityItem item: MemoryResultFragment.cacheEntityItems) {
                if (item.checked) totalSize += item.cacheSize;
            }

            // This check also keeps the percentage division in the subscriber from dividing by
            // zero.
            if (totalSize > 0) {

                layout.check.setVisibility(View.GONE);
                layout.percent.setVisibility(View.VISIBLE);

                // Cleans the checked caches in the background, emitting each cleaned size
                Observable<Long> cleanObservable = Observable.create(emitter -> {

                    for (CacheEntityItem item: MemoryResultFragment.cacheEntityItems) {
                        if (item.checked) {
                            item.cleanCache();
                            // Emits each item's size only after its cleaning call returns, so
                            // progress follows finished work.
                            emitter.onNext(item.cacheSize);
                        }
                    }
                    Timber.d("onComplete: ");
                    emitter.onComplete();
                });

                // Cleaning runs off the main thread while the view updates run on it, so
                // currentSize is only changed on the main thread.
                cleanObservable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cleanedSize -> {
                            currentSize += cleanedSize;
                            Timber.d("subscribe: %d", cleanedSize);

                            // For example, checked sizes of 30 and 70 give a total of 100, so the
                            // first emission shows 30% and the second 100%, which swaps in the
                            // check mark.
                            float percent = (float) currentSize / totalSize * 100f;
                            String per = String.valueOf(Math.round(percent));
                            layout.percent.setText(String.format("%s%%", per));
                            layout.progress.setProgressValue(percent);
                            if (percent >= 100) {
                                layout.check.setVisibility(View.VISIBLE);
                                layout.percent.setVisibility(View.GONE);
                            }
                        });
            } else {
                // Nothing was checked, so the screen shows the finished state with a full progress
                // bar.
                layout.check.setVisibility(View.VISIBLE);
                layout.percent.setVisibility(View.GONE);
                layout.progress.setProgressValue(100);
            }
        }
    }
}
