package com.dravorio.quasavik;

/**
 * What GameApp.submitLogin hands the login: the account, its password and the server chosen for it.
 */
public class LoginData {
    public static String username = "";
    public static String password = "";
    public static String host;
    public static int port;
}
