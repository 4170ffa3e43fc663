package com.mopub.nativeads;

/** Stand-in for MoPub's view binder: the native layout and the ids of its views. */
public class ViewBinder {
    public int layoutId;
    public int iconImageId;
    public int mainImageId;
    public int titleId;
    public int textId;
    public int callToActionId;
    public int privacyInformationIconImageId;

    public static class Builder {
        private final ViewBinder binder = new ViewBinder();

        public Builder(int layoutId) {
            binder.layoutId = layoutId;
        }

        public Builder iconImageId(int id) {
            binder.iconImageId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            binder.mainImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            binder.textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            binder.privacyInformationIconImageId = id;
            return this;
        }

        public ViewBinder build() {
            // Returns the one binder this builder fills, so later setter calls change it, while
            // MoPub's build makes a new ViewBinder each call.
            return binder;
        }
    }
}
