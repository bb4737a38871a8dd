package com.netease.lava.base.annotation;

/**
 * Who may read or write an engine parameter, from the widest to the narrowest audience.
 */
public enum Privilege {
    PUBLIC,
    PROTECTED,
    PRIVATE
}
