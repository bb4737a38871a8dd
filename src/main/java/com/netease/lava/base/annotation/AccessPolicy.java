package com.netease.lava.base.annotation;

/**
 * Whether an engine parameter may be written, or only read.
 */
public enum AccessPolicy {
    READ,
    WRITE
}
