package com.syledor.tapatalkpro.bean;

import java.io.Serializable;

/** A member taking part in a conversation. */
public class Participant implements Serializable {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
