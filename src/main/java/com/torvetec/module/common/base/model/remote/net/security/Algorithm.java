/*
 * Declares three constants, DES, AES and DH, with no fields or behavior.
 */
package com.torvetec.module.common.base.model.remote.net.security;

/**
 * 高级加解密算法
 */

public enum Algorithm {

    DES,AES,DH;
}
