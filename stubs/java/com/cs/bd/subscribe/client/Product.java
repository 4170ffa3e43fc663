// Stand-in for the maker's subscribe SDK product identity (com.cs.bd.subscribe.client.Product):
// the ids this app is known by on the maker's AB-test and order servers. Plain constants.
package com.cs.bd.subscribe.client;

import android.content.Context;

public class Product {
    private final String cid;
    private final String entrance;
    private final String prodKey;

    public Product(Context context) {
        this.cid = "1";
        this.entrance = "1";
        this.prodKey = "";
    }

    public String getCid() {
        return cid;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getProdKey() {
        return prodKey;
    }

    public boolean needSignature() {
        return false;
    }

    public boolean isNewServer() {
        return false;
    }

    public boolean isWeirdDisabled() {
        return true;
    }

    public boolean isWeirdProduct() {
        return false;
    }
}
