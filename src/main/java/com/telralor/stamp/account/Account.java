package com.telralor.stamp.account;

public class Account {

    private final String sid;

    public Account(String sid) {
        this.sid = sid;
    }

    /**
     * The session id the server knows the user by; "" when not signed in.
     */
    public String getSid() {
        return sid;
    }
}
