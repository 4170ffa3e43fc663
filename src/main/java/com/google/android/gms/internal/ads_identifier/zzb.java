/*
 * A Binder that also implements IInterface, but both asBinder and onTransact throw
 * NoSuchMethodError, so any call on an instance ends in that error.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.gms.adsidentifier.AdsIdentifierDelegate;

public class zzb extends Binder implements IInterface
{
    /**
     * Public static slot for a delegate; nothing in this class reads or writes it.
     */
    public static AdsIdentifierDelegate zzc;

    @Override
    public IBinder asBinder()
    {
        throw new NoSuchMethodError();
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        throw new NoSuchMethodError();
    }
}
