/*
 * Top-level container for a list of PreferenceItem messages plus a 64-bit version number.
 * parseFrom is the entry point for bytes: it merges them into a fresh instance, so the items read
 * are appended to an empty array. Writing emits the version first, then each non-null item as a
 * nested message under field 2.
 */
package com.zenralix.mpsp.nano;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class PreferenceProto$PreferenceStorage extends ParcelableMessageNano {
    public static final Parcelable.Creator<PreferenceProto$PreferenceStorage> CREATOR = new ParcelableMessageNanoCreator<>(PreferenceProto$PreferenceStorage.class);
    /**
     * Starts as the shared empty array from PreferenceItem; null elements are skipped when sized
     * or written.
     */
    public PreferenceProto$PreferenceItem[] items;
    /**
     * Written on every serialization, even when 0, as an int64 varint.
     */
    public long version;

    public PreferenceProto$PreferenceStorage() {
        clear();
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed bytes; a zero-length array gives a
     * cleared instance with version 0 and no items.
     */
    public static PreferenceProto$PreferenceStorage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PreferenceProto$PreferenceStorage(), data);
    }

    public PreferenceProto$PreferenceStorage clear() {
        this.version = 0L;
        this.items = PreferenceProto$PreferenceItem.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // e.g. version 0 costs 2 bytes, one tag byte and a one-byte varint, before any items are
        // added.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeInt64Size(1, this.version);
        PreferenceProto$PreferenceItem[] itemArray = this.items;
        if (itemArray != null && itemArray.length > 0) {
            int i = 0;
            while (true) {
                PreferenceProto$PreferenceItem[] currentItems = this.items;
                if (i >= currentItems.length) {
                    break;
                }
                PreferenceProto$PreferenceItem item = currentItems[i];
                if (item != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, item);
                }
                i++;
            }
        }
        return size;
    }

    @Override
    public PreferenceProto$PreferenceStorage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag != 8) {
                    if (tag != 18) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // Reads a whole run of consecutive field-2 items at once; e.g. 1 existing
                        // item and a run of 2 give a 3-element array, with index 1 read and the
                        // following tag consumed, then index 2 read and its trailing tag left for
                        // the outer loop.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        PreferenceProto$PreferenceItem[] oldItems = this.items;
                        int length = oldItems == null ? 0 : oldItems.length;
                        PreferenceProto$PreferenceItem[] newItems = new PreferenceProto$PreferenceItem[arrayLength + length];
                        if (length != 0) {
                            System.arraycopy(oldItems, 0, newItems, 0, length);
                        }
                        while (length < newItems.length - 1) {
                            // Each element is a new PreferenceItem, so its constructor defaults
                            // fill in any fields the input omits.
                            newItems[length] = new PreferenceProto$PreferenceItem();
                            input.readMessage(newItems[length]);
                            input.readTag();
                            length++;
                        }
                        newItems[length] = new PreferenceProto$PreferenceItem();
                        input.readMessage(newItems[length]);
                        this.items = newItems;
                    }
                } else {
                    this.version = input.readInt64();
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt64(1, this.version);
        PreferenceProto$PreferenceItem[] itemArray = this.items;
        if (itemArray != null && itemArray.length > 0) {
            int i = 0;
            while (true) {
                PreferenceProto$PreferenceItem[] currentItems = this.items;
                if (i >= currentItems.length) {
                    break;
                }
                PreferenceProto$PreferenceItem item = currentItems[i];
                if (item != null) {
                    output.writeMessage(2, item);
                }
                i++;
            }
        }
        super.writeTo(output);
    }
}
