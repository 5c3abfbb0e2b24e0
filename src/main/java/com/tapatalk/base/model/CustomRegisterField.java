package com.tapatalk.base.model;

import java.io.Serializable;

/** A custom field a forum asks for at sign-up. */
public class CustomRegisterField implements Serializable {
    public String name;
    public String type;
    /** The date pattern of date fields. */
    public String format;

    public boolean isCheckBoxType() {
        return "checkbox".equals(type);
    }
}
