/*
 * Holds a default zzb built from DefaultFirebaseIidImpl and a volatile current instance, which
 * starts as that default and is what zza() returns.
 */
package com.google.android.gms.internal.firebase_iid;

import app.gms.firebaseiid.DefaultFirebaseIidImpl;

public final class zza
{
    public static final zzb zza = new DefaultFirebaseIidImpl(null);
    public static volatile zzb zzb = zza;

    public static zzb zza()
    {
        return zzb;
    }
}
