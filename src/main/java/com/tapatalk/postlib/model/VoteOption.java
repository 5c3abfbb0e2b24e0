/*
 * Serializable holder of a poll option's id, text and vote count.
 */
package com.tapatalk.postlib.model;

import java.io.Serializable;

/** One option of a poll. */
public class VoteOption implements Serializable {

    /**
     * The value that Poll.getMyVotesList holds for options the account chose.
     */
    private String id;
    private String text;
    /**
     * Stays 0 until set.
     */
    private int voteCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
