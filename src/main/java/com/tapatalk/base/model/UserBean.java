/*
 * Plain serializable holder of a member's id, login name and display name, with one helper that
 * picks the name to show.
 */
package com.tapatalk.base.model;

import java.io.Serializable;

/** A forum member. */
public class UserBean implements Serializable {

    private String userId;
    private String userName;
    private String displayName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Prefers the display name and treats an empty one as missing: displayName "" with userName
     * "bob" gives "bob", and both null gives null. TapatalkForum.getUserNameOrDisplayName picks in
     * the opposite order.
     */
    public String getForumUserDisplayNameOrUserName() {
        return displayName == null || displayName.isEmpty() ? userName : displayName;
    }
}
