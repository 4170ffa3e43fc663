/*
 * Ties each HMAC constant to its Java cryptography algorithm name, which toString returns instead
 * of the constant's identifier.
 */
package com.torvetec.module.photoedit.filter.net.signature;

/**
 * The HMAC algorithms.
 */
public enum HmacAlgorithms {
    /**
     * HmacSHA256 algorithm
     */
    HMAC_SHA_256("HmacSHA256");

    public final String algorithm;

    HmacAlgorithms(final String algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public String toString() {
        return algorithm;
    }
}
