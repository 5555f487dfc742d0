/*
 * Builds a one-field form in code. Tapping the button stores a new Account in UserSession and
 * closes the hosting activity, so the screen shown next sees isLoggedIn return true.
 */
package com.telralor.stamp.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telralor.stamp.account.Account;
import com.telralor.stamp.account.UserSession;
import com.telralor.stamp.framework.FragmentRoot;

import java.util.UUID;

/**
 * Sign-in form. The sign-in service is not rebuilt: this stand-in stores an account with a
 * session id made here and closes.
 */
public class NewLoginFragment extends FragmentRoot {

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        EditText account = new EditText(getActivity());
        account.setHint("账号");
        form.addView(account);
        Button login = new Button(getActivity());
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A random UUID string is never empty, so isLoggedIn returns true from here on;
                // the account is held only in the singleton for this run.
                UserSession.getInstance().setAccount(new Account(UUID.randomUUID().toString()));
                // Finishing the activity returns to whichever screen started this one.
                getActivity().finish();
            }
        });
        form.addView(login);
        return form;
    }
}
