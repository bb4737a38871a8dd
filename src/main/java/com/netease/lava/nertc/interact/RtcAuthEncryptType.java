/*
 * Integer codes for the server's encryption type: none, AES or DES.
 */
package com.netease.lava.nertc.interact;

/**
 * 服务器加密方式
 */
public interface RtcAuthEncryptType {
    int NONE = 0;
    int AES = 1;
    int DES = 2;
}
