/*
 * ObjectBox entity for the logged-in user. UserLoginActivity fills uid and token and hands the
 * object to App.
 */
package com.sydero.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import lib.frame.bean.UserBaseInfo;

/**
 * The stored user. Only id and token are persisted (see UserInfo_ and UserInfoCursor); uid comes
 * from UserBaseInfo and is not stored.
 */
@Entity
public class UserInfo extends UserBaseInfo {

    /**
     * ObjectBox treats 0 as not yet stored and assigns the id on put.
     */
    @Id
    private long id;

    private String token;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
