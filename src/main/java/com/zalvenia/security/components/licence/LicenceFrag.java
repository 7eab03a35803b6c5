/*
 * Licence screen: it shows the stored licence's state and remaining days, and starts a one-year
 * subscription purchase through the activity's BillingProcessor. It opens
 * EnterActivationCodeDialog with this fragment as handler, and checkLicenceKey posts a key and the
 * device id to the licensing server. A success reply starts LicenceChecker with the activity as
 * callback; any other reply is shown in an error dialog. onStart wires the buttons and builds the
 * Retrofit client that checkLicenceKey needs, and onPause closes any open dialogs.
 */
package com.zalvenia.security.components.licence;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.zalvenia.security.R;
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.components.BaseFragment;
import com.zalvenia.security.databinding.LicenceFragBinding;
import com.zalvenia.security.dialogs.EnterActivationCodeDialog;
import com.zalvenia.security.dialogs.ZProgressDialog;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;
import com.zalvenia.security.helpers.ZLicence;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class LicenceFrag extends BaseFragment {
    private LicenceFragBinding layout;
    private EnterActivationCodeDialog enterActivationCodeDialog;
    private ZProgressDialog progressDialog;
    /**
     * Built in onStart, so checkLicenceKey must not run before the fragment has started.
     */
    private Retrofit retrofit;

    public LicenceFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.licence_frag, container, false);
        return layout.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        layout.buy1y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bp may be null on the activity; in that case no purchase starts, and an error
                // dialog shows the Play services message formatted with the app name.
                if (((MainActivity) getActivity()).bp != null) {
                    String idElementOneYear = "1year.subscriprion.zis.android.119";
                    ((MainActivity) getActivity()).bp.subscribe(getActivity(), idElementOneYear);
                    GA.general(getActivity(), "buy via google 1y");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.error);

                    builder.setMessage(String.format(getString(R.string.common_google_play_services_unknown_issue), getString(R.string.app_name)));

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });

        layout.enterLicenceCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterActivationCodeDialog = new EnterActivationCodeDialog(getActivity());
                enterActivationCodeDialog.setHandler(LicenceFrag.this);
                enterActivationCodeDialog.show();
                GA.general(getActivity(), "enter licence");

            }
        });
        // Rebuilt on every onStart; this client has no converter factory, so LicenceService works
        // only with raw RequestBody and ResponseBody.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://licensing.example")
                .client(MOD.getNewHttpClient())
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLicenceView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing and then nulling the field means a later onPause finds nothing to close.
        if (enterActivationCodeDialog != null && enterActivationCodeDialog.isShowing()) {
            enterActivationCodeDialog.dismiss();
            enterActivationCodeDialog = null;
        }
        dismissProgressDialog();
    }

    public void updateLicenceView() {
        BillingProcessor bp = null;
        // With the fragment detached, getActivity() is null and reading bp throws a
        // NullPointerException, which is caught here, leaving bp null.
        try {
            bp = ((MainActivity) getActivity()).bp;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        ZLicence licence = SP.getLicence(getContext());
        // The three states are checked in order, so active takes precedence over expired; if none
        // applies, the label keeps whatever text it already had.
        if (licence.isActive()) {
            layout.licenceType.setText(R.string.active_licence);
        } else if (licence.isExpired()) {
            layout.licenceType.setText(R.string.expired_licence);
        } else if (licence.getStatus() == ZLicence.Status.TEST) {
            layout.licenceType.setText(R.string.test_licence);

        }

        if (licence.isExpired()) {
            layout.licenceType.setTextColor(getResources().getColor(R.color.yellow));
            layout.expiredHint.setVisibility(View.VISIBLE);
        } else {
            layout.licenceType.setTextColor(getResources().getColor(R.color.highlight));
            layout.expiredHint.setVisibility(View.GONE);
        }

        if (bp != null) {
            bp.isSubscribed("1year.subscriprion.zis.android.119");
        }
        // The buy section is shown by default and hidden only when the status is exactly ACTIVE.
        layout.buyLicenceContainer.setVisibility(View.VISIBLE);
        if (licence.getStatus() == ZLicence.Status.ACTIVE) {
            layout.buyLicenceContainer.setVisibility(View.GONE);
        }
        // Rendered as the duration followed by the localized days string, e.g. a duration of 30
        // gives "30 " plus that string.
        layout.licenceDuration.setText(String.format("%s %s", licence.getDuration(), getString(R.string.days)));
        if (licence.isExpired()) {
            layout.licenceDuration.setTextColor(getResources().getColor(R.color.yellow));
        } else {
            layout.licenceDuration.setTextColor(getResources().getColor(R.color.highlight));
        }
    }

    public void checkLicenceKey(String key) {
        progressDialog = new ZProgressDialog(getContext());
        progressDialog.show();

        String device_key = getDeviceId();
        // Request body shape:
        // {"brand":1,"product":1,"license_key":key,"device":{"device_key":id}}; if a put throws,
        // the object built so far is still sent.
        JSONObject jsonSend = new JSONObject();
        try {
            jsonSend.put("brand", 1)
                    .put("product", 1)
                    .put("license_key", key)
                    .put("device", new JSONObject().put("device_key", device_key));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        retrofit.create(LicenceService.class)
                .activation(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonSend.toString()))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String stringResponse = "";
                        try {
                            // Newlines are stripped before the text is passed on; if reading fails
                            // with an IOException, its message is passed instead, and
                            // onLicenceCodeResponse shows it as non-JSON text.
                            stringResponse = (new String(response.body().string())).replaceAll("\n", "");
                        } catch (IOException e) {
                            stringResponse = e.getMessage();
                        } catch (NullPointerException e) {
                            // A null body, e.g. from a non-2xx reply, is routed through onFailure
                            // with a descriptive message so it reaches the same display path.
                            onFailure(call, new Throwable("response.body() is null"));
                            return;
                        }
                        onLicenceCodeResponse(stringResponse);

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // t.getMessage() can be null, in which case onLicenceCodeResponse only
                        // dismisses the progress dialog.
                        onLicenceCodeResponse(t.getMessage());
                    }
                });
    }

    public void onLicenceCodeResponse(String response) {
        MOD.w("onLicenceCodeResponse: %s", response);
        // There are three outcomes: JSON with success 1 starts LicenceChecker with the activity as
        // callback, other JSON opens an error dialog, and non-JSON text is shown verbatim in an
        // error dialog. The progress dialog is dismissed in every case.
        if (response != null) {
            try {
                JSONObject jsonReceived = new JSONObject(response);
                if (jsonReceived.optInt("success") == 1) {
                    new LicenceChecker().check((MainActivity) getActivity());
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    try {
                        // Example: {"success":0,"errorCode":7} gives a title of the error string
                        // followed by " 7"; without errorCode, getInt throws and the plain error
                        // title is used.
                        builder.setTitle(String.format("%s %s", getString(R.string.error), jsonReceived.getInt("errorCode")));
                    } catch (JSONException e) {
                        builder.setTitle(R.string.error);
                        e.printStackTrace();
                    }

                    // optInt falls back to 100 when errorCode is missing, and that code is passed
                    // to getErrorMessagebyCode together with bad_licence_code.
                    builder.setMessage(MOD.getErrorMessagebyCode(getActivity(), jsonReceived.optInt("errorCode", 100), getString(R.string.bad_licence_code)));

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.error);

                builder.setMessage(response);

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
        dismissProgressDialog();


    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Assumes the fragment is attached to a MainActivity; otherwise the cast or the call throws.
     */
    public String getDeviceId() {
        MainActivity activity = (MainActivity) getActivity();
        return activity.getDeviceId_2();
    }

    @Override
    protected String getFragmentName() {
        return "screen licence";
    }

    @Override
    public int getTitle() {
        return R.string.licence;
    }

    private interface LicenceService {
        @POST("/api/activate-license")
        Call<ResponseBody> activation(@Body RequestBody body);
    }
}
