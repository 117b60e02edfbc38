/*
 * Token and user name returned by a login, a registration or a QQ login.
 */
package com.telmeno.sdk.listener;

public class LoginResult {
    public String token;
    public String username;
}
