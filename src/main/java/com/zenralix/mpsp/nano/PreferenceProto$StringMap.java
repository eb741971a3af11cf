/*
 * Represents string-to-string pairs as a repeated message field 1 of ValueEntry, where each entry
 * carries a key (field 1) and a value (field 2). Entries are kept as an array in input order, with
 * no merging of duplicate keys, so a key read twice appears twice. The outer message sizes, writes
 * and reads the entries as nested length-delimited messages. ValueEntry omits any empty key or
 * value, so an entry with both empty serializes to a zero-length body and reads back with both
 * empty.
 */
package com.zenralix.mpsp.nano;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class PreferenceProto$StringMap extends ParcelableMessageNano {
    public static final Parcelable.Creator<PreferenceProto$StringMap> CREATOR = new ParcelableMessageNanoCreator<>(PreferenceProto$StringMap.class);
    /**
     * Null elements are skipped on write, so they disappear after a round trip.
     */
    public ValueEntry[] entries;

    public PreferenceProto$StringMap() {
        clear();
    }

    public PreferenceProto$StringMap clear() {
        this.entries = ValueEntry.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        ValueEntry[] entryArray = this.entries;
        if (entryArray != null && entryArray.length > 0) {
            int i = 0;
            while (true) {
                ValueEntry[] currentEntries = this.entries;
                if (i >= currentEntries.length) {
                    break;
                }
                ValueEntry valueEntry = currentEntries[i];
                // Each entry costs a tag byte, a length varint and its own size; e.g. key "k" and
                // value "v" make a 6-byte body, so 8 bytes here.
                if (valueEntry != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, valueEntry);
                }
                i++;
            }
        }
        return size;
    }

    @Override
    public PreferenceProto$StringMap mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag != 10) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // A run of consecutive entries is read into one enlarged array, and each is a
                    // new ValueEntry, so an incoming entry never merges into an earlier one.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    ValueEntry[] oldEntries = this.entries;
                    int length = oldEntries == null ? 0 : oldEntries.length;
                    ValueEntry[] newEntries = new ValueEntry[arrayLength + length];
                    if (length != 0) {
                        System.arraycopy(oldEntries, 0, newEntries, 0, length);
                    }
                    while (length < newEntries.length - 1) {
                        newEntries[length] = new ValueEntry();
                        input.readMessage(newEntries[length]);
                        // Consumes the tag of the next entry in the run, known to be 10; the last
                        // entry's trailing tag is left for the outer loop.
                        input.readTag();
                        length++;
                    }
                    newEntries[length] = new ValueEntry();
                    input.readMessage(newEntries[length]);
                    this.entries = newEntries;
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        ValueEntry[] entryArray = this.entries;
        if (entryArray != null && entryArray.length > 0) {
            int i = 0;
            while (true) {
                ValueEntry[] currentEntries = this.entries;
                if (i >= currentEntries.length) {
                    break;
                }
                ValueEntry valueEntry = currentEntries[i];
                if (valueEntry != null) {
                    output.writeMessage(1, valueEntry);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    /**
     * One key/value pair, where both default to the empty string after clear.
     */
    public static final class ValueEntry extends ParcelableMessageNano {
        private static volatile ValueEntry[] emptyCache;
        public static final Parcelable.Creator<ValueEntry> CREATOR = new ParcelableMessageNanoCreator<>(ValueEntry.class);
        public String key;
        public String value;

        public ValueEntry() {
            clear();
        }

        /**
         * Lazily creates one shared zero-length array with double-checked locking; StringMap.clear
         * uses it as the empty map.
         */
        public static ValueEntry[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new ValueEntry[0];
                    }
                }
            }
            return emptyCache;
        }

        public ValueEntry clear() {
            this.key = "";
            this.value = "";
            this.cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Empty strings count as absent and cost nothing, matching writeTo.
            if (!this.key.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
            }
            return !this.value.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(2, this.value) : size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.key.equals("")) {
                output.writeString(1, this.key);
            }
            if (!this.value.equals("")) {
                output.writeString(2, this.value);
            }
            super.writeTo(output);
        }

        @Override
        public ValueEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Tag 10 is the key and 18 the value, both length-delimited; a field that appears
            // twice overwrites the earlier string.
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag != 10) {
                        if (tag != 18) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            this.value = input.readString();
                        }
                    } else {
                        this.key = input.readString();
                    }
                } else {
                    return this;
                }
            }
        }
    }
}
