/*
 * Wraps a repeated string field numbered 1 as a parcelable nano message. Null elements are skipped
 * both when sizing and when writing, so they vanish after a round trip. Reading appends the
 * strings from the input after any existing ones.
 */
package com.zenralix.mpsp.nano;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class PreferenceProto$StringArray extends ParcelableMessageNano {
    public static final Parcelable.Creator<PreferenceProto$StringArray> CREATOR = new ParcelableMessageNanoCreator<>(PreferenceProto$StringArray.class);
    /**
     * May contain nulls; clear resets it to the shared empty string array.
     */
    public String[] values;

    public PreferenceProto$StringArray() {
        clear();
    }

    public PreferenceProto$StringArray clear() {
        this.values = WireFormatNano.EMPTY_STRING_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        String[] array = this.values;
        if (array != null && array.length > 0) {
            int index = 0;
            int dataSize = 0;
            // Counts only non-null strings, because only they get a tag.
            int count = 0;
            while (true) {
                String[] current = this.values;
                if (index >= current.length) {
                    break;
                }
                String element = current[index];
                if (element != null) {
                    count++;
                    // e.g. {"ab", null} gives a data size of 3 (one length byte and two chars) and
                    // a count of 1, so 4 bytes in all.
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
                index++;
            }
            // one tag byte per non-null element
            return size + dataSize + (count * 1);
        }
        return size;
    }

    @Override
    public PreferenceProto$StringArray mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag != 10) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // Sizes one array for the run of consecutive field-1 strings; the tag after
                    // every element but the last is read here, and the last one's tag is left for
                    // the outer loop.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    String[] oldArray = this.values;
                    int length = oldArray == null ? 0 : oldArray.length;
                    String[] newArray = new String[arrayLength + length];
                    if (length != 0) {
                        System.arraycopy(oldArray, 0, newArray, 0, length);
                    }
                    while (length < newArray.length - 1) {
                        newArray[length] = input.readString();
                        input.readTag();
                        length++;
                    }
                    newArray[length] = input.readString();
                    this.values = newArray;
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        String[] array = this.values;
        if (array != null && array.length > 0) {
            int i = 0;
            while (true) {
                String[] current = this.values;
                if (i >= current.length) {
                    break;
                }
                String element = current[i];
                if (element != null) {
                    // Tag 10 plus a length and the UTF-8 bytes, once per non-null element, which
                    // matches the count in computeSerializedSize.
                    output.writeString(1, element);
                }
                i++;
            }
        }
        super.writeTo(output);
    }
}
