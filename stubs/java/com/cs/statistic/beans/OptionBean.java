package com.cs.statistic.beans;

/** Stand-in for the statistics SDK's upload option (an option code and its value). */
public class OptionBean {
    public final int option;
    public final Object value;

    public OptionBean(int option, Object value) {
        this.option = option;
        this.value = value;
    }
}
