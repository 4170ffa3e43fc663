package com.torvetec.module.common.widget.filter.data.type;

import app.net.request.ApiConfig;

/**
 * The two catalogues the filter screen shows: its module id is the catalogue's cloud module.
 */
public class FilterCategory {
    public static final int FILTER = ApiConfig.cloudIdFifth;
    public static final int EFFECT = ApiConfig.cloudIdSixth;
}
