package com.cs.bd.ad.bean;

/** Stand-in for the maker ad SDK's offline (house) ad; the stand-in never serves one. */
public class AdInfoBean {
    public String title;
    public String url;
}
