/*
 * Login result handed to OnLoginCallback.onLoginSuccess. It holds a token and username at the top
 * level and again inside a nested data bean. Nothing here copies one level to the other, so a
 * reader must check which level was filled.
 */
package com.w58.sdk.listener;

public class LoginResultParam {

    private String token;
    private String username;
    private LoginResultParamDataBean data;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public LoginResultParamDataBean getData() {
        return data;
    }

    public void setData(LoginResultParamDataBean data) {
        this.data = data;
    }

    public static class LoginResultParamDataBean {

        private String token;
        private String username;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
