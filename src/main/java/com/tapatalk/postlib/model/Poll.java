package com.tapatalk.postlib.model;

import java.io.Serializable;
import java.util.List;

/** A topic's poll: how long it runs, whether votes may be changed and the account's own votes. */
public class Poll implements Serializable {

    private long length;
    private boolean canRevoting;
    private List<String> myVotesList;
    private String title;
    private List<VoteOption> options;
    /** How many options one vote may choose; 1 is a single choice. */
    private int maxChoices = 1;

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public boolean isCanRevoting() {
        return canRevoting;
    }

    public void setCanRevoting(boolean canRevoting) {
        this.canRevoting = canRevoting;
    }

    /** The ids of the options the account voted for; null before any vote. */
    public List<String> getMyVotesList() {
        return myVotesList;
    }

    public void setMyVotesList(List<String> myVotesList) {
        this.myVotesList = myVotesList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VoteOption> getOptions() {
        return options;
    }

    public void setOptions(List<VoteOption> options) {
        this.options = options;
    }

    public int getMaxChoices() {
        return maxChoices;
    }

    public void setMaxChoices(int maxChoices) {
        this.maxChoices = maxChoices;
    }
}
