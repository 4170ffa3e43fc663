/*
 * Maps each supported HMAC variant to its standard Java algorithm name, which toString also
 * returns.
 */
package com.cs.bd.subscribe.abtest.signature;

public enum HmacAlgorithms {

    HMAC_SHA_256("HmacSHA256");
    
    public final String algorithm;

    private HmacAlgorithms(final String algorithm) {
        this.algorithm = algorithm;
    }

    public String toString() {
        return this.algorithm;
    }
}
