/*
 * Serves as the store for BillingClient in tests once install places it in the static
 * BillingClient.market. skuDetails returns details only for the "subs" type, buy records
 * nextPurchase in owned and returns it, and purchases returns owned for "subs" and an empty list
 * for any other type. signed builds purchases signed with the static KEYS, so a client given
 * PUBLIC_KEY accepts them.
 */
package com.android.billingclient.api;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Test-only: makes the billing stand-in answer paid, selling each asked product as a "subs" (no in-app products). */
public class TestMarket implements BillingClient.Market {
    /** The store's signing keys; an app given the public key accepts this store's purchases. */
    public static final KeyPair KEYS = keys();
    /**
     * Base64 of the encoded public key without line breaks, the form BillingClient takes as its
     * key.
     */
    public static final String PUBLIC_KEY = Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);

    /**
     * purchases returns this list itself, so every later buy shows up in it.
     */
    public final List<Purchase> owned = new ArrayList<>();
    /**
     * buy records and returns this value as it stands, so set it before each purchase.
     */
    public Purchase nextPurchase;

    public static TestMarket install() {
        TestMarket market = new TestMarket();
        BillingClient.market = market;
        return market;
    }

    /**
     * Clears the static field whichever instance installed it.
     */
    public static void uninstall() {
        BillingClient.market = null;
    }

    /**
     * Checked exceptions are wrapped because a static field initializer cannot throw them.
     */
    static KeyPair keys() {
        try {
            return KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A purchase of sku signed by this store. */
    public static Purchase signed(String sku, String orderId) {
        // The purchase token is "t-" plus the order id, so each order gets its own token.
        String json = "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + orderId + "\"}";
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(KEYS.getPrivate());
            // Signs the exact JSON bytes that the purchase carries, so verification sees the same
            // input.
            signer.update(json.getBytes());
            return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public List<SkuDetails> skuDetails(String type, List<String> skus) {
        List<SkuDetails> list = new ArrayList<>();
        // Only "subs" products are returned; any other type gets an empty list.
        for (String sku : "subs".equals(type) ? skus : Collections.<String>emptyList()) {
            try {
                list.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"$1\"}"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }

    @Override
    public Purchase buy(SkuDetails skuDetails) {
        // Each call adds the same nextPurchase again.
        owned.add(nextPurchase);
        return nextPurchase;
    }

    @Override
    public List<Purchase> purchases(String type) {
        return "subs".equals(type) ? owned : Collections.<Purchase>emptyList();
    }
}
