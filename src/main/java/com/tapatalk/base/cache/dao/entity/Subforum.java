package com.tapatalk.base.cache.dao.entity;

import java.io.Serializable;

/** A subforum of a forum. */
public class Subforum implements Serializable {

    private String subforumId;
    private String name;
    /** Entered only with the subforum's password. */
    private boolean isProtected;
    /** A topic here must carry one of the prefixes. */
    private boolean prefixRequired;

    public String getSubforumId() {
        return subforumId;
    }

    public void setSubforumId(String subforumId) {
        this.subforumId = subforumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isProtected() {
        return isProtected;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    public boolean isPrefixRequired() {
        return prefixRequired;
    }

    public void setPrefixRequired(boolean prefixRequired) {
        this.prefixRequired = prefixRequired;
    }
}
