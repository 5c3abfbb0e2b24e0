package com.tapatalk.base.util;

/**
 * The error a forum step (resolving a forum, loading its configuration, logging in) ends with. It
 * carries a message meant for the user.
 */
public class TkRxException extends RuntimeException {

    public TkRxException(String msg) {
        super(msg);
    }

    public String getMsg() {
        return getMessage();
    }
}
