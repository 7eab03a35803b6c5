/*
 * Shows the state of the current licence and lets the user activate a licence by code or start a
 * Google Play subscription. onViewCreated first renders the status, then wires a button to a
 * code-entry dialog. The entered code and the device id go to the licence API, and a successful
 * response is stored before the screen is refreshed and closed. updateLicenseStatus reads the
 * licence held by ZApplication, works out the whole days left, and picks labels, colours and
 * purchase containers by licence type. The billing callbacks for a completed purchase or a
 * restored history re-run the same refresh.
 */
package com.zalvenia.security.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.zalvenia.security.R;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.api.body.LicenceActivationBody;
import com.zalvenia.security.api.result.LicenceResponse;
import com.zalvenia.security.databinding.FragmentLicenseBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.ui.dialogs.EnterActivationCodeDialog;
import com.zalvenia.security.utils.SP;
import com.zalvenia.security.utils.Utils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class LicenseFragment extends BaseFragment<FragmentLicenseBinding> {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.fragment_license, container, false);
        return layout.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateLicenseStatus();

        layout.enterLicenceCodeBtn.setOnClickListener(v -> {
            EnterActivationCodeDialog dlg = new EnterActivationCodeDialog(getContext(), code -> {
                // With no connection, only a toast is shown and no request is made, so the dialog
                // callback ends here.
                if (!Utils.isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    return;
                }

                // subscribeOn moves the request onto the io scheduler, and observeOn delivers its
                // result on the main thread, so onSuccess and onError can touch views.
                ZApplication.api().activateLicense(new LicenceActivationBody(code, ZApplication.deviceId))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SingleObserver<LicenceResponse>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @Override
                            public void onSuccess(@NonNull LicenceResponse response) {
                                // The licence is stored in both the application object and
                                // preferences before updateLicenseStatus runs, because that method
                                // reads ZApplication.getLicense() and would otherwise show the old
                                // licence.
                                ZApplication.setLicense(response);
                                SP.setLicence(response);
                                updateLicenseStatus();
                                navigateBack();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Timber.e(e);
                                // Failures are logged, then handed to the base class's
                                // showResolvableError; the screen stays open.
                                showResolvableError(e);
                            }
                        });
            });

            dlg.show();
        });
    }

    /**
     * Re-renders every licence widget from ZApplication's current licence, so it can be called
     * again at any time after the binding exists.
     */
    final void updateLicenseStatus() {
        Timber.w("updateLicenseStatus: ----");

        layout.googleBuy.setVisibility(View.GONE);

        // The yearly-subscription button gets a click listener only when the in-app billing
        // service is available; otherwise this method sets none. The product id passed to
        // billingProcessor is fixed.
        if (BillingProcessor.isIabServiceAvailable(getActivity())) {
            layout.buy1y.setOnClickListener(v ->
                    getMainActivity().billingProcessor.subscribe(getMainActivity(), "1year.subscriprion.zis.android.119")
            );
        }

        // toDays truncates toward zero. For example, 36 hours left is 129,600,000 ms, which gives
        // 1 day. An expiry in the past gives a negative count, which the next check clamps to 0.
        long daysLeft = TimeUnit.MILLISECONDS.toDays(ZApplication.getLicense().getExpires().getTime() - System.currentTimeMillis());

        if (daysLeft < 0)
            daysLeft = 0;

        layout.licenceDuration.setText(String.format("%s %s", daysLeft, getString(R.string.days)));
        LicenceResponse lic = ZApplication.getLicense();
        Timber.w("updateLicenseStatus: --- %s", lic.expires.toString());
        // ACTIVE hides the purchase containers and uses the accent colour. TEST keeps the accent
        // colour but shows the purchase container. EXPIRED switches to yellow and also shows the
        // expired hint.
        switch (lic.getType()) {
            case ACTIVE:
                layout.googleBuy.setVisibility(View.GONE);
                layout.licenceType.setText(R.string.active_licence);
                layout.licenceType.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                layout.expiredHint.setVisibility(View.GONE);
                layout.buyLicenceContainer.setVisibility(View.GONE);
                layout.licenceDuration.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                break;
            case TEST:
                layout.googleBuy.setVisibility(View.VISIBLE);
                layout.licenceType.setText(R.string.test_licence);
                layout.licenceType.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                layout.expiredHint.setVisibility(View.GONE);
                layout.buyLicenceContainer.setVisibility(View.VISIBLE);
                layout.licenceDuration.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                break;
            case EXPIRED:
                layout.googleBuy.setVisibility(View.VISIBLE);
                layout.licenceType.setText(R.string.expired_licence);
                layout.licenceType.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
                layout.expiredHint.setVisibility(View.VISIBLE);
                layout.buyLicenceContainer.setVisibility(View.VISIBLE);
                layout.licenceDuration.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
                break;
        }
        layout.googleBuy.setVisibility(View.GONE);
    }

    /**
     * A completed purchase or a restored history re-reads the licence through the same refresh.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        updateLicenseStatus();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        updateLicenseStatus();
    }

    @Override
    public void onBillingInitialized() {
        super.onBillingInitialized();
        // The Google purchase block is shown only after the base class has handled billing
        // initialisation.
        layout.googleBuy.setVisibility(View.VISIBLE);
    }
}
