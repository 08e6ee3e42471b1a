package com.dravorio.quasavik;

/**
 * The accounts that the settings keep for signing in again.
 */
public class AccountRecords {
    public static class Account {
        public final String username;
        public final String password;

        public Account(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }
}
