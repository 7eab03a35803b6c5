package com.zalvenia.security.components.antitheft;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvenia.security.R;
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.components.BaseFragment;
import com.zalvenia.security.databinding.AccountFragBinding;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.SP;

/**
 * Shows the signed-in account and handles logout.
 */
public class AccountFragment extends BaseFragment {
    private AccountFragBinding layout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        layout = DataBindingUtil.inflate(inflater, R.layout.account_frag, container, false);
        return layout.getRoot();
    }

    @Override
    public void onStart(){
        super.onStart();
        GA.atheft(getActivity(), "antitheft profile");
        // The screen must only be opened while an account is stored. A null account makes this
        // line fail.
        layout.accountName.setText(SP.getZalveniaAccount(getContext()).email);
        layout.logout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                ((MainActivity) getActivity()).disableAllPaidModules();
                SP.setZalveniaAccount(getContext(), null);
                getActivity().onBackPressed();
                GA.atheft(getActivity(), "antitheft logout");
            }
        });
    }

    @Override
    protected String getFragmentName(){
        return "screen account";
    }

    @Override
    public int getTitle(){
        // 0 means no title resource for this screen.
        return 0;
    }
}
