package com.cs.statistic;

/** Stand-in for the statistics SDK's "record stored" callback. */
public interface OnInsertDBListener {
    void onInsertToDBFinish();
}
