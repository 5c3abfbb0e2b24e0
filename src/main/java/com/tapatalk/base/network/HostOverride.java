package com.tapatalk.base.network;

import java.net.URI;

/**
 * The one setting that points the hosts named in the code at another server: the system property
 * {@code server.override} (e.g. http://127.0.0.1:8080). With it set, https://host/path?q becomes
 * http://127.0.0.1:8080/host/path?q; without it the URL is used as it is.
 */
public final class HostOverride {

    public static final String PROPERTY = "server.override";

    private HostOverride() {
    }

    public static String apply(String url) {
        String override = System.getProperty(PROPERTY);
        if (override == null || override.isEmpty() || url == null || url.startsWith(override)) {
            return url;
        }
        URI uri = URI.create(url);
        String rest = url.substring(url.indexOf(uri.getRawAuthority()) + uri.getRawAuthority().length());
        return override + "/" + uri.getHost() + (rest.isEmpty() ? "/" : rest);
    }
}
