/*
 * Holds a conversation id and its participants; the list starts empty and has no setter, so
 * callers add to the live list that getParticipantList returns.
 */
package com.syledor.tapatalkpro.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A private conversation of a forum and its participants. */
public class Conversation implements Serializable {

    private String convId;
    private List<Participant> participantList = new ArrayList<>();

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public List<Participant> getParticipantList() {
        return participantList;
    }
}
