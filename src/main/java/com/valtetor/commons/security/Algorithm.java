package com.valtetor.commons.security;

/**
 * 算法
 */
public enum Algorithm {
    /**
     * DES算法
     */
    DES,

    /**
     * AES算法
     */
    AES,

    /**
     * DH算法
     */
    DH;
}
