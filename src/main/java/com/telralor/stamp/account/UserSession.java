package com.telralor.stamp.account;

import android.text.TextUtils;

/**
 * The signed-in account of this run of the app. Sign-in itself is a stand-in (NewLoginFragment).
 */
public class UserSession {

    private static UserSession instance;

    private Account account = new Account("");

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(account.getSid());
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
