/*
 * Maps a server JSON reply to public fields. LoginModel2 and LogoutModel both parse their
 * responses into it with Gson.
 */
package com.evberia.academy.vowifi.android.model.bean;

public class LoginEntity {

    public String code;
    public String msg;
    public boolean success;
    public DataBean data;

    public class DataBean {

        private String loginToken;
        private String expireTime;

        public String getExpireTime() {
            return expireTime;
        }

        /**
         * Returns loginToken, the field named after the JSON key it is filled from.
         */
        public String getToken() {
            return loginToken;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setToken(String token) {
            this.loginToken = token;
        }
    }
}
