/*
 * Holds a template name and four raw-resource URIs, and passes them between Android components as
 * a Parcelable. The first constructor turns a package name and four raw resource ids into
 * android.resource URIs. writeToParcel and the Parcel constructor must handle the five fields in
 * the same order, name first and then the four URIs, or values would land in the wrong fields on
 * the receiving side. CREATOR is the hook Android uses to rebuild instances from a parcel.
 */
package com.torvetec.module.story.core.parser;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RawRes;

public class TemplateInfo implements Parcelable {

    public String name;

    public Uri firstUri;

    public Uri secondUri;

    public Uri thirdUri;

    public Uri fourthUri;

    public TemplateInfo(String packageName, String name, @RawRes int firstRes, @RawRes int secondRes, @RawRes int thirdRes, @RawRes int fourthRes) {
        this.name = name;
        this.firstUri = buildResourceUri(packageName, firstRes);
        this.secondUri = buildResourceUri(packageName, secondRes);
        this.thirdUri = buildResourceUri(packageName, thirdRes);
        this.fourthUri = buildResourceUri(packageName, fourthRes);
    }

    public final Uri buildResourceUri(String packageName, @RawRes int rawRes) {
        return Uri.parse("android.resource://" + packageName + "/" + rawRes);
    }

    public Uri getFirstUri() {
        return firstUri;
    }

    public String getName() {
        return name;
    }

    public Uri getThirdUri() {
        return thirdUri;
    }

    public Uri getFourthUri() {
        return fourthUri;
    }

    public Uri getSecondUri() {
        return secondUri;
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special-contents flags are reported for this parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.firstUri, flags);
        dest.writeParcelable(this.secondUri, flags);
        dest.writeParcelable(this.thirdUri, flags);
        dest.writeParcelable(this.fourthUri, flags);
    }

    public TemplateInfo(Parcel in) {
        this.name = in.readString();
        // Uri's class loader is passed so readParcelable can locate the Uri creator when
        // unparcelling.
        this.firstUri = in.readParcelable(Uri.class.getClassLoader());
        this.secondUri = in.readParcelable(Uri.class.getClassLoader());
        this.thirdUri = in.readParcelable(Uri.class.getClassLoader());
        this.fourthUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Parcelable.Creator<TemplateInfo> CREATOR = new Parcelable.Creator<TemplateInfo>() {
        @Override
        public TemplateInfo createFromParcel(Parcel source) {
            return new TemplateInfo(source);
        }

        @Override
        public TemplateInfo[] newArray(int size) {
            return new TemplateInfo[size];
        }
    };
}
