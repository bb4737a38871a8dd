package com.netease.lava.nertc.base.http;

/**
 * constant http header names
 */
public interface HttpHeaders {

    /**
     * `ETag`
     */
    public static final String ETAG = "ETag";

    /**
     * `If-None-Match`
     */
    public static final String IF_NONE_MATCH = "If-None-Match";

    /**
     * `If-Modified-Since`
     */
    public static final String IF_MODIFIED_SINCE = "If-Modified-Since";

    /**
     * `Content-Encoding`
     */
    public static final String CONTENT_ENCODING = "Content-Encoding";
}
