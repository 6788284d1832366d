/*
 * Maps the server's envelope onto the framework's result type. Both message getters return msg,
 * and getResults returns data.
 */
package com.sydero.http;

/**
 * The server's reply envelope: {"code":0,"msg":"ok","data":{...}}. code 0 is success; otherwise
 * msg says what went wrong.
 */
public class HttpResult<T> extends lib.frame.module.http.HttpResult<T> {

    private int code;
    private String msg;
    private T data;

    @Override
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public String getUserMsg() {
        return msg;
    }

    @Override
    public boolean isNeedlogin() {
        // This never asks for a login, whatever code the server sends.
        return false;
    }

    @Override
    public T getResults() {
        return data;
    }
}
