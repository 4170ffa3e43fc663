/*
 * Holds a default zzb built from DefaultCloudMessagingImpl and a volatile current instance, which
 * starts as that default and is what zza() returns.
 */
package com.google.android.gms.internal.cloudmessaging;

import app.gms.cloudmessaging.DefaultCloudMessagingImpl;

public final class zza
{
    public static final zzb zza = new DefaultCloudMessagingImpl(null);
    public static volatile zzb zzb = zza;

    public static zzb zza()
    {
        return zzb;
    }
}
