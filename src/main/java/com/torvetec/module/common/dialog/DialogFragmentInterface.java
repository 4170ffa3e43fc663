/*
 * Declares the callback types used with CommonDialog; the listener classes are abstract Parcelable
 * bases so they can be stored in a parcel.
 */
package com.torvetec.module.common.dialog;

import android.os.Parcelable;
import android.view.View;

public interface DialogFragmentInterface {

    interface ItemClickCallback {
        void onItemClick(CommonDialog dialog, View view, int position);
    }

    abstract class OnClickListener implements Parcelable {

    }

    abstract class OnItemClickListener implements Parcelable {

    }

}
