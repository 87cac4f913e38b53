/*
 * Common reply envelope; the request layer treats code 0 as success.
 */
package com.zensavia.ui.bean.base;

public class BaseResultBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
