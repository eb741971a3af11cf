/*
 * Describes one stored preference: a key, a declared value type, an enabled flag, a page name, and
 * one value drawn from a set of alternatives (bool, int, long, double, string, bytes, float, or a
 * TimeInterval, StringArray, IntArray or StringMap message). The alternatives share a single value
 * slot, and valueCase records which field number fills it, so each setter replaces whatever was
 * there and each getter returns a default when its case is not the current one.
 * computeSerializedSize, writeTo and mergeFrom use the same field numbers, and writing skips
 * enabled and page while they hold their defaults. valueType is kept apart from valueCase and is
 * not checked against it here.
 */
package com.zenralix.mpsp.nano;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;
import java.util.Objects;

public final class PreferenceProto$PreferenceItem extends ParcelableMessageNano {
    /**
     * A shared zero-length array that is created lazily; volatile plus the second check under the
     * library lock keep threads from publishing two different arrays.
     */
    private static volatile PreferenceProto$PreferenceItem[] emptyCache;
    public static final Parcelable.Creator<PreferenceProto$PreferenceItem> CREATOR = new ParcelableMessageNanoCreator<>(PreferenceProto$PreferenceItem.class);
    /**
     * Written on every serialization, even when empty.
     */
    public String key;
    /**
     * Defaults to true, and only false goes on the wire, so an absent field reads back as true.
     */
    public boolean enabled;
    /**
     * Defaults to "page_default", which is never written; any other page is written as field 4.
     */
    public String page;
    /**
     * Declared type code, 11 by default; mergeFrom accepts only 11–17 and 31–34 from input, but
     * nothing here ties it to valueCase.
     */
    public int valueType;
    // field number of the value currently held in the oneof, 0 when none
    private int valueCase = 0;
    /**
     * Holds a boxed primitive, a String, a byte[] or a nested message, and its runtime type has to
     * match valueCase for the casts in the getters and writers to succeed.
     */
    private Object value = null;

    public PreferenceProto$PreferenceItem() {
        clear();
    }

    /**
     * Returns one shared empty array. The first null check avoids locking once the array exists,
     * and the second, inside the lock, stops two threads from both creating it.
     */
    public static PreferenceProto$PreferenceItem[] emptyArray() {
        if (emptyCache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new PreferenceProto$PreferenceItem[0];
                }
            }
        }
        return emptyCache;
    }

    /**
     * Scalar getters return the type's default (false, 0, empty) when another alternative is set,
     * so a default result does not show whether the value was present.
     */
    public boolean getBoolean() {
        if (this.valueCase == 11) {
            return ((Boolean) this.value).booleanValue();
        }
        return false;
    }

    /**
     * Returns the stored array itself when case 16 is set, so changes to it alter the message.
     */
    public byte[] getBytes() {
        if (this.valueCase == 16) {
            return (byte[]) this.value;
        }
        return WireFormatNano.EMPTY_BYTES;
    }

    public float getFloat() {
        if (this.valueCase == 17) {
            return ((Float) this.value).floatValue();
        }
        return 0.0f;
    }

    public int getInt() {
        if (this.valueCase == 12) {
            return ((Integer) this.value).intValue();
        }
        return 0;
    }

    /**
     * Message-typed getters return null when their case is not set, unlike the scalar getters,
     * which return defaults.
     */
    public PreferenceProto$IntArray getIntArray() {
        if (this.valueCase == 33) {
            return (PreferenceProto$IntArray) this.value;
        }
        return null;
    }

    public long getLong() {
        if (this.valueCase == 13) {
            return ((Long) this.value).longValue();
        }
        return 0L;
    }

    public String getString() {
        if (this.valueCase == 15) {
            return (String) this.value;
        }
        return "";
    }

    public PreferenceProto$StringArray getStringArray() {
        if (this.valueCase == 32) {
            return (PreferenceProto$StringArray) this.value;
        }
        return null;
    }

    public PreferenceProto$StringMap getStringMap() {
        if (this.valueCase == 34) {
            return (PreferenceProto$StringMap) this.value;
        }
        return null;
    }

    public PreferenceProto$TimeInterval getTimeInterval() {
        if (this.valueCase == 31) {
            return (PreferenceProto$TimeInterval) this.value;
        }
        return null;
    }

    /**
     * Resets every field and drops any value; the constructor calls this, so a new item starts
     * with valueType 11, enabled true and page "page_default".
     */
    public PreferenceProto$PreferenceItem clear() {
        this.key = "";
        this.valueType = 11;
        this.enabled = true;
        this.page = "page_default";
        clearValue();
        this.cachedSize = -1;
        return this;
    }

    /**
     * Leaves key, valueType, enabled and page untouched; afterwards every getter returns its
     * default and no value field is written.
     */
    public PreferenceProto$PreferenceItem clearValue() {
        this.valueCase = 0;
        this.value = null;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // Key (field 1) and valueType (field 2) are always counted; e.g. key "a" and valueType 11
        // cost 3 + 2 = 5 bytes.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.key) + CodedOutputByteBufferNano.computeInt32Size(2, this.valueType);
        boolean isEnabled = this.enabled;
        // Only false is counted, matching writeTo, because true is the default that clear
        // restores.
        if (!isEnabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(3, isEnabled);
        }
        if (!this.page.equals("page_default")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.page);
        }
        // At most one of these branches matches because valueCase holds a single number, and each
        // case number equals the field number it is written under.
        if (this.valueCase == 11) {
            size += CodedOutputByteBufferNano.computeBoolSize(11, ((Boolean) this.value).booleanValue());
        }
        if (this.valueCase == 12) {
            size += CodedOutputByteBufferNano.computeInt32Size(12, ((Integer) this.value).intValue());
        }
        if (this.valueCase == 13) {
            size += CodedOutputByteBufferNano.computeInt64Size(13, ((Long) this.value).longValue());
        }
        if (this.valueCase == 14) {
            size += CodedOutputByteBufferNano.computeDoubleSize(14, ((Double) this.value).doubleValue());
        }
        if (this.valueCase == 15) {
            size += CodedOutputByteBufferNano.computeStringSize(15, (String) this.value);
        }
        if (this.valueCase == 16) {
            size += CodedOutputByteBufferNano.computeBytesSize(16, (byte[]) this.value);
        }
        if (this.valueCase == 17) {
            size += CodedOutputByteBufferNano.computeFloatSize(17, ((Float) this.value).floatValue());
        }
        // Message alternatives add a tag, a length varint and the nested message's own size.
        if (this.valueCase == 31) {
            size += CodedOutputByteBufferNano.computeMessageSize(31, (MessageNano) this.value);
        }
        if (this.valueCase == 32) {
            size += CodedOutputByteBufferNano.computeMessageSize(32, (MessageNano) this.value);
        }
        if (this.valueCase == 33) {
            size += CodedOutputByteBufferNano.computeMessageSize(33, (MessageNano) this.value);
        }
        return this.valueCase == 34 ? size + CodedOutputByteBufferNano.computeMessageSize(34, (MessageNano) this.value) : size;
    }

    public double getDouble() {
        if (this.valueCase == 14) {
            return ((Double) this.value).doubleValue();
        }
        return 0.0d;
    }

    /**
     * Only the long and time-interval alternatives have presence checks here; for the other
     * message cases a null getter result shows absence.
     */
    public boolean hasLong() {
        return this.valueCase == 13;
    }

    public boolean hasTimeInterval() {
        return this.valueCase == 31;
    }

    @Override
    public PreferenceProto$PreferenceItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tags combine field number and wire type as (field << 3) | type; e.g. 88 is field 11
            // as a varint, 113 is field 14 fixed 64-bit, 141 is field 17 fixed 32-bit, and 250 is
            // field 31 length-delimited.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.key = input.readString();
                    break;
                case 16: {
                    // The varint is consumed before it is checked, so an unknown type code leaves
                    // the stream in place for the next tag.
                    int type = input.readInt32();
                    switch (type) {
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                            break;
                        default:
                            switch (type) {
                                case 31:
                                case 32:
                                case 33:
                                case 34:
                                    break;
                                default:
                                    // unknown value type: keep the current one
                                    continue;
                            }
                            break;
                    }
                    this.valueType = type;
                    break;
                }
                case 24:
                    // Written only when false, but any value read here is kept.
                    this.enabled = input.readBool();
                    break;
                case 34:
                    this.page = input.readString();
                    break;
                // Each scalar alternative overwrites both value and valueCase, so when several
                // alternatives appear in the input the last one wins.
                case 88:
                    this.value = Boolean.valueOf(input.readBool());
                    this.valueCase = 11;
                    break;
                case 96:
                    this.value = Integer.valueOf(input.readInt32());
                    this.valueCase = 12;
                    break;
                case 104:
                    this.value = Long.valueOf(input.readInt64());
                    this.valueCase = 13;
                    break;
                case 113:
                    this.value = Double.valueOf(input.readDouble());
                    this.valueCase = 14;
                    break;
                case 122:
                    this.value = input.readString();
                    this.valueCase = 15;
                    break;
                case 130:
                    this.value = input.readBytes();
                    this.valueCase = 16;
                    break;
                case 141:
                    this.value = Float.valueOf(input.readFloat());
                    this.valueCase = 17;
                    break;
                case 250:
                    // If a TimeInterval is already held, the incoming one is merged into it field
                    // by field; otherwise a fresh instance replaces whatever alternative was
                    // there.
                    if (this.valueCase != 31) {
                        this.value = new PreferenceProto$TimeInterval();
                    }
                    input.readMessage((MessageNano) this.value);
                    this.valueCase = 31;
                    break;
                case 258:
                    if (this.valueCase != 32) {
                        this.value = new PreferenceProto$StringArray();
                    }
                    input.readMessage((MessageNano) this.value);
                    this.valueCase = 32;
                    break;
                case 266:
                    // Same merge-or-replace rule as field 31, so a second IntArray for the same
                    // item appends its ints to the ones already held.
                    if (this.valueCase != 33) {
                        this.value = new PreferenceProto$IntArray();
                    }
                    input.readMessage((MessageNano) this.value);
                    this.valueCase = 33;
                    break;
                case 274:
                    if (this.valueCase != 34) {
                        this.value = new PreferenceProto$StringMap();
                    }
                    input.readMessage((MessageNano) this.value);
                    this.valueCase = 34;
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Each setter changes valueCase and value together, and any earlier alternative is discarded.
     */
    public PreferenceProto$PreferenceItem setBoolean(boolean booleanValue) {
        this.valueCase = 11;
        this.value = Boolean.valueOf(booleanValue);
        return this;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show up in the message.
     */
    public PreferenceProto$PreferenceItem setBytes(byte[] bytes) {
        this.valueCase = 16;
        this.value = bytes;
        return this;
    }

    public PreferenceProto$PreferenceItem setDouble(double doubleValue) {
        this.valueCase = 14;
        this.value = Double.valueOf(doubleValue);
        return this;
    }

    public PreferenceProto$PreferenceItem setFloat(float floatValue) {
        this.valueCase = 17;
        this.value = Float.valueOf(floatValue);
        return this;
    }

    public PreferenceProto$PreferenceItem setInt(int intValue) {
        this.valueCase = 12;
        this.value = Integer.valueOf(intValue);
        return this;
    }

    /**
     * Message setters throw NullPointerException on null before touching any state, so these
     * setters never pair a message case with a null value.
     */
    public PreferenceProto$PreferenceItem setIntArray(PreferenceProto$IntArray intArray) {
        Objects.requireNonNull(intArray);
        this.valueCase = 33;
        this.value = intArray;
        return this;
    }

    public PreferenceProto$PreferenceItem setLong(long longValue) {
        this.valueCase = 13;
        this.value = Long.valueOf(longValue);
        return this;
    }

    public PreferenceProto$PreferenceItem setString(String string) {
        this.valueCase = 15;
        this.value = string;
        return this;
    }

    public PreferenceProto$PreferenceItem setStringArray(PreferenceProto$StringArray stringArray) {
        Objects.requireNonNull(stringArray);
        this.valueCase = 32;
        this.value = stringArray;
        return this;
    }

    public PreferenceProto$PreferenceItem setTimeInterval(PreferenceProto$TimeInterval timeInterval) {
        Objects.requireNonNull(timeInterval);
        this.valueCase = 31;
        this.value = timeInterval;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Field order and conditions here mirror computeSerializedSize; the two must change
        // together or the cached size and the written bytes disagree.
        output.writeString(1, this.key);
        output.writeInt32(2, this.valueType);
        boolean isEnabled = this.enabled;
        if (!isEnabled) {
            output.writeBool(3, isEnabled);
        }
        if (!this.page.equals("page_default")) {
            output.writeString(4, this.page);
        }
        if (this.valueCase == 11) {
            output.writeBool(11, ((Boolean) this.value).booleanValue());
        }
        if (this.valueCase == 12) {
            output.writeInt32(12, ((Integer) this.value).intValue());
        }
        if (this.valueCase == 13) {
            output.writeInt64(13, ((Long) this.value).longValue());
        }
        if (this.valueCase == 14) {
            output.writeDouble(14, ((Double) this.value).doubleValue());
        }
        if (this.valueCase == 15) {
            output.writeString(15, (String) this.value);
        }
        if (this.valueCase == 16) {
            output.writeBytes(16, (byte[]) this.value);
        }
        if (this.valueCase == 17) {
            output.writeFloat(17, ((Float) this.value).floatValue());
        }
        if (this.valueCase == 31) {
            output.writeMessage(31, (MessageNano) this.value);
        }
        if (this.valueCase == 32) {
            output.writeMessage(32, (MessageNano) this.value);
        }
        if (this.valueCase == 33) {
            output.writeMessage(33, (MessageNano) this.value);
        }
        if (this.valueCase == 34) {
            output.writeMessage(34, (MessageNano) this.value);
        }
        super.writeTo(output);
    }
}
