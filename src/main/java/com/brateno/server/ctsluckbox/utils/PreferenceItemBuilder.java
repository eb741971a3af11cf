/*
 * Builds a PreferenceItem message through chained setters: page, global flag, value, key and type
 * code are stored, then build() copies them into a new item and calls the setter that matches the
 * type code. The value must match the Java class for its type code, or the cast in build() throws
 * ClassCastException.
 */
package com.brateno.server.ctsluckbox.utils;

import androidx.annotation.NonNull;

import com.zenralix.mpsp.nano.PreferenceProto$IntArray;
import com.zenralix.mpsp.nano.PreferenceProto$PreferenceItem;
import com.zenralix.mpsp.nano.PreferenceProto$StringArray;
import com.zenralix.mpsp.nano.PreferenceProto$TimeInterval;

public final class PreferenceItemBuilder {

    @NonNull
    private String page = "page_default";

    /**
     * Copied into the item's enabled field; the item has no separate global field.
     */
    private boolean global;

    private Object value;
    private String key;
    /**
     * Zero until setType is called; zero matches no case, so the item's value is left unset.
     */
    private int type;

    @NonNull
    public final PreferenceItemBuilder setPage(@NonNull String page) {
        this.page = page;
        return this;
    }

    @NonNull
    public final PreferenceItemBuilder setGlobal(boolean global) {
        this.global = global;
        return this;
    }

    @NonNull
    public final PreferenceItemBuilder setValue(Object value) {
        this.value = value;
        return this;
    }

    @NonNull
    public final PreferenceItemBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    @NonNull
    public final PreferenceItemBuilder setType(int type) {
        this.type = type;
        return this;
    }

    @NonNull
    public final PreferenceProto$PreferenceItem build() {
        PreferenceProto$PreferenceItem item = new PreferenceProto$PreferenceItem();
        item.key = key;
        item.valueType = type;
        item.enabled = global;
        item.page = page;
        // Value type codes: 11-17 scalar values, 31-33 composite values.
        switch (type) {
            case 11:
                // Unboxing a null value here throws NullPointerException, and the same holds for
                // the other boxed cases: 12, 13, 17 and 14.
                item.setBoolean((Boolean) value);
                break;
            case 12:
                item.setInt((Integer) value);
                break;
            case 13:
                item.setLong((Long) value);
                break;
            case 17:
                item.setFloat((Float) value);
                break;
            case 14:
                item.setDouble((Double) value);
                break;
            case 16:
                item.setBytes((byte[]) value);
                break;
            case 15:
                item.setString((String) value);

                break;
            case 33:
                item.setIntArray((PreferenceProto$IntArray) value);
                break;
            case 32:
                item.setStringArray((PreferenceProto$StringArray) value);
                break;
            case 31:
                item.setTimeInterval((PreferenceProto$TimeInterval) value);
                break;
            // Unknown codes still produce an item with key, type, enabled and page set, but with
            // no value.
            default:
                break;
        }
        return item;
    }
}
