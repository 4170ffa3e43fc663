/*
 * Pairs each HMAC choice with its standard algorithm name string, which toString returns in place
 * of the constant name.
 */
package com.torvetec.module.common.base.model.remote.net.security;

/**
 * 签名算法(单向)
 */

public enum HmacAlgorithms {
    HMAC_SHA_256("HmacSHA256");

    public final String algorithm;
    HmacAlgorithms(String algorithm) {
        this.algorithm=algorithm;
    }

    @Override
    public String toString() {
        return this.algorithm;
    }
}
