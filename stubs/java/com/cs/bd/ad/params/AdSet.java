package com.cs.bd.ad.params;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker ad SDK's set of accepted (source, online type) pairs; -1 is any type. */
public class AdSet {
    public final List<AdType> types = new ArrayList<>();

    public boolean isContain(BaseModuleDataItemBean item) {
        for (AdType type : types) {
            if (type.source == item.getAdvDataSource()
                    && (type.onlineType == -1 || type.onlineType == item.getOnlineAdvType())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSource(int source) {
        for (AdType type : types) {
            if (type.source == source) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "AdSet" + types;
    }

    public static class AdType {
        public final int source;
        public final int onlineType;

        public AdType(int source, int onlineType) {
            this.source = source;
            this.onlineType = onlineType;
        }

        @Override
        public String toString() {
            return "(" + source + "," + onlineType + ")";
        }
    }

    public static class Builder {
        private final AdSet set = new AdSet();

        public Builder add(AdType type) {
            set.types.add(type);
            return this;
        }

        public AdSet build() {
            return set;
        }
    }
}
