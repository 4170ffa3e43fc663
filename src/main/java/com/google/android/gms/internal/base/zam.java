/*
 * Holds a default zal built from DefaultBaseImpl and a volatile current instance, which starts as
 * that default and is what zacv returns.
 */
package com.google.android.gms.internal.base;

import app.gms.base.DefaultBaseImpl;

public final class zam
{
    public static final zal zarp = new DefaultBaseImpl(null);
    public static volatile zal zarq = zarp;

    public static zal zacv()
    {
        return zarq;
    }

}
