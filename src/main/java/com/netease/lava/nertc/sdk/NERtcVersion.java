package com.netease.lava.nertc.sdk;

/**
 * Version and build information of the SDK, as returned by {@link NERtc#version()}.
 */
public class NERtcVersion {

    /**
     * Version number, e.g. 2001.
     */
    public int versionCode;

    /**
     * Version name, e.g. "3.9.0".
     */
    public String versionName;

    public String buildRevision;

    public String buildDate;

    public String buildType;

    public String buildHost;

    /**
     * Server environment the build is set up for.
     */
    public String serverEnv;

    public String buildBranch;

    /**
     * Revision of the media engine.
     */
    public String engineRevision;
}
