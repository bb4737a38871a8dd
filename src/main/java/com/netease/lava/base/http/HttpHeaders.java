/*
 * Header-name constants; interface fields are implicitly public, static and final.
 */
package com.netease.lava.base.http;

/**
 * Standard HTTP headers.
 */
public interface HttpHeaders {
    String IF_MODIFIED_SINCE = "If-Modified-Since";
    String IF_NONE_MATCH = "If-None-Match";
    String ETAG = "ETag";
    String CONTENT_ENCODING = "Content-Encoding";
}
