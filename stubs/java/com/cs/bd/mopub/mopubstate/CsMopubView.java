package com.cs.bd.mopub.mopubstate;

/** Stand-in for the maker SDK's MoPub banner view, a type the app tests for (never served). */
public class CsMopubView {
}
