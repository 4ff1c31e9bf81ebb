/*
 * Process-wide holder of the activated account's username, password, server URL and expiry date,
 * filled by StartActivity after activation; getInstance creates the one instance on its first
 * call.
 */
package com.torrolia.altanienplus;

public class AccountInfo {
    private static AccountInfo instance;

    public String username;
    public String password;
    public String serverUrl;
    public String expireDate;

    public static AccountInfo getInstance() {
        if (instance == null) {
            instance = new AccountInfo();
        }
        return instance;
    }
}
