/*
 * Shows the stored account email and wires a logout button that clears the stored token and email,
 * then goes back; onStart relies on the binding that onCreateView stores first.
 */
package com.zalvenia.security.fragments.antitheft;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvenia.security.R;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.databinding.AccountFragBinding;
import com.zalvenia.security.utils.SP;

/**
 * Shows the signed-in account and handles logout.
 */
public class AccountFragment extends BaseFragment<AccountFragBinding> {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // The binding goes into the inherited layout field, which onStart reads, and attachToRoot
        // is false because the fragment framework attaches the returned root itself.
        layout = DataBindingUtil.inflate(inflater, R.layout.account_frag, container, false);
        return layout.getRoot();
    }

    @Override
    public void onStart(){
        super.onStart();
        // Set on every start, so the label shows the email as stored at that moment.
        layout.accountName.setText(SP.getAuthEmail());
        layout.logout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Both stored values are cleared before back navigation runs.
                SP.setAuthKeyToken(null);
                SP.setAuthEmail(null);
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Fixed label for this screen.
     */
    protected String getFragmentName(){
        return "screen account";
    }

    public int getTitle(){
        // 0 means no title resource for this screen.
        return 0;
    }
}
