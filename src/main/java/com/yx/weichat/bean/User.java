/*
 * Gson-filled user bean; its id and password are the XMPP login credentials, and toString shows
 * the nickname in list rows.
 */
package com.yx.weichat.bean;

public class User {
    private String userId;
    private String nickName;
    private String password;

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return nickName;
    }
}
