/*
 * Serializable holder of a topic's ids, title, prefix data, creation time and poll. Nothing ties
 * prefix to prefixes: setPrefix does not check the name against the list, so callers must keep the
 * two consistent.
 */
package com.tapatalk.postlib.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A forum topic. Its prefixes are maps with the keys "prefix_id" and "prefix_display_name";
 * prefix is the display name of the topic's current one.
 */
public class Topic implements Serializable {

    private String id;
    private String forumId;
    private String title;
    /**
     * Display name only. To find its id, match it against the prefix_display_name values in
     * prefixes.
     */
    private String prefix;
    /**
     * Null until set. Each map's values are Objects, so readers must cast prefix_id and
     * prefix_display_name.
     */
    private ArrayList<HashMap<String, Object>> prefixes;
    /**
     * Kept as the text it was given and never parsed here.
     */
    private String createTimestamp;
    /**
     * Null until setPoll runs.
     */
    private Poll poll;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public ArrayList<HashMap<String, Object>> getPrefixes() {
        return prefixes;
    }

    public void setPrefixes(ArrayList<HashMap<String, Object>> prefixes) {
        this.prefixes = prefixes;
    }

    public String getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(String createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public Poll getPoll() {
        return poll;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }
}
