/*
 * Base for the app's pages. layout holds the page's data binding and is set by subclasses. The
 * methods give access to the host activity, back navigation, error dialogs and keyboard hiding,
 * plus empty billing callbacks for pages to override.
 */
package com.zalvenia.security.fragments.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.zalvenia.security.R;
import com.zalvenia.security.activity.BaseActivity;
import com.zalvenia.security.activity.MainActivity;

import retrofit2.HttpException;

public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {

    protected T layout;

    public MainActivity getMainActivity() {
        // The cast fails if the host is not a MainActivity, and the result is null while the
        // fragment is detached.
        return (MainActivity) getActivity();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public boolean needBackStack() {
        return true;
    }

    public String getFragmentTag() {
        // Pages of the same class share this tag.
        return getClass().getSimpleName();
    }

    /**
     * Goes back the way the back key does, so that MainActivity keeps track of the page shown.
     */
    public void navigateBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public void showResolvableError(Throwable e) {
        String message = e.getMessage();
        if (e instanceof HttpException) {
            // For example, an HTTP 500 shows the server_error text followed by " (500)"; other
            // errors show their own message, which may be null.
            message = getString(R.string.server_error) + " (" + ((HttpException) e).code() + ")";
        }
        getBaseActivity().showErrorDialog(message);
    }

    public void hideKeyboard() {
        if (getView() != null) {
            getBaseActivity().hideKeyboard(getView());
        }
    }

    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
    }

    public void onPurchaseHistoryRestored() {
    }

    public void onBillingError(int errorCode, @Nullable Throwable error) {
    }

    public void onBillingInitialized() {
    }
}
