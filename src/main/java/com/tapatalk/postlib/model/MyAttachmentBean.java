/*
 * Serializable holder of an attachment's file name and size. fileSize stays 0 and originalName
 * null until their setters run.
 */
package com.tapatalk.postlib.model;

import java.io.Serializable;

/** A file attached to a post being written. */
public class MyAttachmentBean implements Serializable {

    private String originalName;
    private long fileSize;

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
