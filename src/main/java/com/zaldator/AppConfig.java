/*
 * Holds the server endpoint addresses for user id lookup, login, download and activation code use
 * as mutable static strings.
 */
package com.zaldator;

public class AppConfig {

    public static String getUserId_url = "https://www.app-server.example/user/getUserId";

    public static String login_url = "https://www.app-server.example/user/login";

    public static String download_url = "https://www.app-server.example/download";

    public static String useActivationCode_url = "https://www.app-server.example/useActivationCode";

}
