package com.tapatalk.base.model;

import java.io.Serializable;

/**
 * A forum of the account: where it is (url), how it shows (name, icon, colour ...) and the
 * account's credentials there (userName, password; empty for a guest).
 */
public class TapatalkForum implements Serializable {

    private Integer id;
    private String name;
    private String url;
    private String description;
    private String iconUrl;
    private String headerImgUrl;
    private String color;
    private String welcomeMessage;
    private String userName;
    private String displayName;
    private String password;
    private boolean defaultIcon;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The login name, or the display name when the account has none here. */
    public String getUserNameOrDisplayName() {
        return userName == null || userName.isEmpty() ? displayName : userName;
    }

    /** True when the icon URL is the directory's default icon rather than one of the forum's own. */
    public boolean isDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(boolean defaultIcon) {
        this.defaultIcon = defaultIcon;
    }
}
