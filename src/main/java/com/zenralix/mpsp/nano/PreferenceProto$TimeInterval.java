/*
 * Holds four 64-bit values (begin time, end time, repeat and duration) as a parcelable nano
 * message with fields 1 to 4. beginTime and endTime are always written. repeat and duration are
 * written only when non-zero, so a zero in either reads back the same as an absent field.
 */
package com.zenralix.mpsp.nano;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class PreferenceProto$TimeInterval extends ParcelableMessageNano {
    public static final Parcelable.Creator<PreferenceProto$TimeInterval> CREATOR = new ParcelableMessageNanoCreator<>(PreferenceProto$TimeInterval.class);
    public long beginTime;
    public long duration;
    public long endTime;
    public long repeat;

    public PreferenceProto$TimeInterval() {
        clear();
    }

    public PreferenceProto$TimeInterval clear() {
        this.beginTime = 0L;
        this.endTime = 0L;
        this.repeat = 0L;
        this.duration = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // e.g. all fields 0 give 4 bytes, two tag bytes and two one-byte varints, while any
        // negative value takes a 10-byte varint.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeInt64Size(1, this.beginTime) + CodedOutputByteBufferNano.computeInt64Size(2, this.endTime);
        long repeatValue = this.repeat;
        if (repeatValue != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, repeatValue);
        }
        long durationValue = this.duration;
        return durationValue != 0 ? size + CodedOutputByteBufferNano.computeInt64Size(4, durationValue) : size;
    }

    @Override
    public PreferenceProto$TimeInterval mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints; a field that appears twice
            // replaces the earlier value.
            if (tag == 8) {
                this.beginTime = input.readInt64();
            } else if (tag == 16) {
                this.endTime = input.readInt64();
            } else if (tag != 24) {
                if (tag != 32) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.duration = input.readInt64();
                }
            } else {
                this.repeat = input.readInt64();
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Field order and the non-zero checks mirror computeSerializedSize, so the two must change
        // together.
        output.writeInt64(1, this.beginTime);
        output.writeInt64(2, this.endTime);
        long repeatValue = this.repeat;
        if (repeatValue != 0) {
            output.writeInt64(3, repeatValue);
        }
        long durationValue = this.duration;
        if (durationValue != 0) {
            output.writeInt64(4, durationValue);
        }
        super.writeTo(output);
    }
}
