/*
 * Mutable holder for one edit-guide rule that EditGuideModel parses from remote JSON and filters
 * by buyer flag, version range, country list and a list of integer IDs. A rule built with new has
 * both versions at 0, null lists and the switch off. The model treats a null or empty list as
 * matching any value.
 */
package app.edit.guide;

import java.util.List;

public class EditGuideConfig {
    /**
     * Compared against AppInfo.getEnabled(); a rule matches only if the two are equal.
     */
    public boolean mBuyUser;
    /**
     * Normalised by the parser to 0 or 1; among matching rules, a 0 wins at once.
     */
    public int mDefaultScheme;
    public boolean mSwitchOn = false;
    /**
     * Entries must equal the device country in lower case to match.
     */
    public List<String> mCountryList;
    /**
     * The range is inclusive on both ends.
     */
    public int mMinVersion;
    public int mMaxVersion;
    /**
     * Checked for containment of AppInfo.getType().
     */
    public List<Integer> mTeldeVexList;

    public List<Integer> getTeldeVexList() {
        return mTeldeVexList;
    }

    public List<String> getCountryList() {
        return mCountryList;
    }

    public int getDefaultScheme() {
        return mDefaultScheme;
    }

    public int getMaxVersion() {
        return mMaxVersion;
    }

    public int getMinVersion() {
        return mMinVersion;
    }

    public boolean isBuyUser() {
        return mBuyUser;
    }

    public boolean isSwitchOn() {
        return mSwitchOn;
    }

    public void setTeldeVexList(List<Integer> teldeVexList) {
        mTeldeVexList = teldeVexList;
    }

    public void setCountryList(List<String> countryList) {
        mCountryList = countryList;
    }

    public void setDefaultScheme(int defaultScheme) {
        mDefaultScheme = defaultScheme;
    }

    public void setBuyUser(boolean buyUser) {
        mBuyUser = buyUser;
    }

    public void setMaxVersion(int maxVersion) {
        mMaxVersion = maxVersion;
    }

    public void setMinVersion(int minVersion) {
        mMinVersion = minVersion;
    }

    public void setSwitchOn(boolean switchOn) {
        mSwitchOn = switchOn;
    }

    @Override
    public String toString() {
        return "EditGuideConfig{" +
                "mIs4BuyUser=" + mBuyUser +
                ", mDefaultScheme=" + mDefaultScheme +
                ", mSwitchOn=" + mSwitchOn +
                ", mCountryList=" + mCountryList +
                ", mMinVersion=" + mMinVersion +
                ", mMaxVersion=" + mMaxVersion +
                ", mTeldeVexList=" + mTeldeVexList +
                '}';
    }
}
