/*
 * Scans external storage for app cache folders and the DCIM thumbnails folder on an io thread,
 * then lists them so the user can pick what to clean. The results go into the static
 * cacheEntityItems list, which the adapter, the select-all toggle and recalculateCurrentSize all
 * read and change, so those handlers rely on setupRecycler having run. Clean hands over to the
 * progress page, and a total under 100000 bytes skips the list and goes there directly.
 */
package com.zalvenia.security.fragments.memory.result;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.FragmentMemoryResultBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemoryResultFragment extends BaseFragment {

    protected FragmentMemoryResultBinding layout;

    private MemoryAdapter adapter;

    /**
     * Static, so it holds the last scan's items beyond this fragment's view. Each finished scan
     * replaces it.
     */
    public static List<CacheEntityItem> cacheEntityItems;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_memory_result, container, false);

        return layout.getRoot();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This result page is popped first, and then the progress page is opened through the main
        // activity.
        layout.clean.setOnClickListener(v -> {
            getActivity().getSupportFragmentManager().popBackStack();
            getMainActivity().navigateTo(Pages.MEM_PROGRESS);
        });

        // Two pops remove this page and the back-stack entry beneath it.
        layout.cancel.setOnClickListener(v -> {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
            fm.popBackStack();
        });

        getBaseActivity().showProgress();

        // gatherDataToClean walks the folder of every installed app, so it runs on an io thread.
        // The list is delivered on the main thread, where the views are touched.
        Observable
                .create((ObservableOnSubscribe<List<CacheEntityItem>>) e -> {
                    e.onNext(gatherDataToClean());
                    e.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    cacheEntityItems = items;
                    setupRecycler();
                }, e -> {
                    // A scan that fails, or that lost its context when the page was left, ends
                    // with the progress hidden while the activity is still there.
                    Timber.e(e);
                    if (getBaseActivity() != null) {
                        getBaseActivity().hideProgress();
                    }
                });

        // Every row takes the inverse of row 0's state. For example, rows that are checked and
        // unchecked both become unchecked, and a second tap checks both.
        layout.currentSize.setOnClickListener(v -> {
            boolean checked = !cacheEntityItems.get(0).checked;
            for (CacheEntityItem i : cacheEntityItems) {
                i.checked = checked;
            }
            adapter.notifyDataSetChanged();
            recalculateCurrentSize();
        });
    }

    private Long cleanCacheFiles() {

        for (CacheEntityItem item : cacheEntityItems) {
            if (item.checked) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0L;
    }

    /**
     * Makes one item for each installed app whose external cache folder has a positive size, and
     * sorts them largest first. The thumbnails folder goes in front when it has content.
     */
    private List<CacheEntityItem> gatherDataToClean() {
        List<CacheEntityItem> items = new ArrayList<>();

        PackageManager pm = getContext().getPackageManager();
        List<ApplicationInfo> infoList = pm.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);

        for (ApplicationInfo ai : infoList) {

            File file = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/cache/", ai.packageName));

            long cacheSize = FileUtils.getPathSize(file);

            // The icon and label are loaded only for apps that are kept in the list.
            if (cacheSize > 0) {
                Drawable icon = pm.getApplicationIcon(ai);
                String name = pm.getApplicationLabel(ai).toString();
                items.add(new CacheEntityItem(name, icon, cacheSize, file));
            }
        }

        // Compares the sizes instead of subtracting them, so no long-to-int cast is needed. For
        // example, sizes 5, 20, 10 sort to 20, 10, 5.
        Collections.sort(items, (first, second) -> {
            if (second.cacheSize > first.cacheSize) {
                return 1;
            } else {
                return second.cacheSize < first.cacheSize ? -1 : 0;
            }
        });

        final File thumbnails = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "/.thumbnails/");
        final long size = FileUtils.getPathSize(thumbnails);

        // Inserted at index 0, ahead of the size order, and with no icon, so the adapter hides the
        // icon view for this row.
        if (size > 0) {
            items.add(0, new CacheEntityItem(getString(R.string.thumbnails), null,
                    size, thumbnails, null));
        }

        return items;
    }

    private void setupRecycler() {

        // Runs 2000 ms later. A NullPointerException from hiding the progress is only logged, so
        // the list is still built while the page has its view.
        new Handler().postDelayed(() -> {

            try {
                getBaseActivity().hideProgress();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The page was left (cancel, back or another page) during the scan or the delay: it
            // has no view to show the list in, and must not go on to clean.
            if (getView() == null) {
                return;
            }

            // sum covers all items, checked or not. Because every item starts checked, the total
            // and current sizes show the same value at first.
            long sum = 0;
            for (CacheEntityItem item : cacheEntityItems) {
                sum += item.cacheSize;
            }

            // Below 100000 bytes, for example a total of 60000, this page is popped and the
            // progress page opens at once. At 100000 or more, the list, its container and the
            // Clean button are made visible.
            if (sum < 100000L) {

                layout.cancel.setText(R.string.back);
                getActivity().getSupportFragmentManager().popBackStack();
                getMainActivity().navigateTo(Pages.MEM_PROGRESS);
            } else {

                layout.container.setVisibility(View.VISIBLE);
                layout.recycler.setVisibility(View.VISIBLE);
                layout.clean.setVisibility(View.VISIBLE);

                layout.cancel.setText(R.string.decline);
            }

            layout.totalSize.setText(FileUtils.readableSize(sum));
            layout.currentSize.setText(FileUtils.readableSize(sum));

            // The adapter shares cacheEntityItems, so checkbox changes land in the same items
            // summed here, and its callback refreshes the selected total.
            adapter = new MemoryAdapter(cacheEntityItems, this::recalculateCurrentSize);

            layout.recycler.setHasFixedSize(true);

            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            llm.setOrientation(LinearLayoutManager.VERTICAL);

            layout.recycler.setLayoutManager(llm);
            layout.recycler.setAdapter(adapter);
        }, 2000);
    }

    /**
     * Sums only the checked items. For example, checked items of 3 MB and 1 MB with a 2 MB item
     * unchecked show 4 MB. Called after each checkbox click and after the select-all toggle.
     */
    private void recalculateCurrentSize() {
        long current = 0;

        for (CacheEntityItem cacheEntityItem : cacheEntityItems) {
            if (cacheEntityItem.checked) {
                current += cacheEntityItem.cacheSize;
            }
        }

        layout.currentSize.setText(FileUtils.readableSize(current));
    }
}
