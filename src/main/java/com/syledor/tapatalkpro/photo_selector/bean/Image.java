package com.syledor.tapatalkpro.photo_selector.bean;

import android.net.Uri;

import java.io.Serializable;
import java.net.URLConnection;

/** A picked image. */
public class Image implements Serializable, Cloneable {

    public String path;
    public String loadPath;
    public String mimeType;
    public String uri;
    /** The local Uri as a string: Uri itself is not Serializable. */
    public String localUri;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLoadPath() {
        return loadPath;
    }

    public void setLoadPath(String loadPath) {
        this.loadPath = loadPath;
    }

    /** The MIME type; when unknown, guessed from the path ("" when that fails too). */
    public String getMimeType() {
        if (mimeType == null || mimeType.isEmpty()) {
            String guess = path == null ? null : URLConnection.guessContentTypeFromName(path);
            return guess == null ? "" : guess;
        }
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /** The local Uri, or the path's file Uri when none was set. */
    public Uri getLocalUri() {
        if (localUri != null) {
            return Uri.parse(localUri);
        }
        return path == null ? null : Uri.fromFile(new java.io.File(path));
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri == null ? null : localUri.toString();
    }

    @Override
    public Image clone() {
        try {
            return (Image) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
