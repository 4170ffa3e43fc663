/*
 * Holds one stored entry as a key, an untyped value and a ValueType tag; nothing here checks that
 * the value's actual class agrees with the tag.
 */
package com.torvetec.module.framework.base.model.local.sp;

public class SpValueBean {

    public enum ValueType {
        BOOLEAN, INTEGER, FLOAT, LONG, STRING, STRINGSET
    }

    public String key;
    public Object value;
    public ValueType type;

    public SpValueBean(String key, Object value, ValueType type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public ValueType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
