/*
 * Protobuf-nano messages for an attribution exchange: AttributeRequest carries device and install
 * fields, and AttributeResponse carries ad-source fields plus a repeated list of key/value
 * ExtraEntry messages. Every message follows one cycle: the constructor calls clear, mergeFrom
 * reads tags until the input ends, computeSerializedSize counts bytes, and writeTo emits the same
 * fields under the same conditions. Keeping those last two passes identical is the central rule,
 * because the output buffer is sized from the count. The CREATOR fields let each message travel in
 * a Parcel.
 */
package com.zenralix.attribute.nano;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * The attribution request and answer. Strings default to "" and are written only when non-empty
 * (null counts as empty); newInstall is written only when true.
 */
public final class AttributeProto {

    /**
     * No instances; the class only groups the nested messages and the has helper.
     */
    private AttributeProto() {
    }

    /**
     * The size pass and the write pass both use this check, so they always skip the same strings.
     * After a round trip an omitted field reads back as "", so a null value is not preserved.
     */
    private static boolean has(String value) {
        return value != null && !value.equals("");
    }

    /**
     * Fields 1-8: androidId, gaid, oaid, imei, newInstall, firstInstallTime, deviceModel, userAgent.
     */
    public static final class AttributeRequest extends ParcelableMessageNano {
        /**
         * Rebuilds the message from its serialized bytes when it is read back from a Parcel.
         */
        public static final Parcelable.Creator<AttributeRequest> CREATOR = new ParcelableMessageNanoCreator<>(AttributeRequest.class);
        /**
         * clear sets these to "" rather than null; callers may still assign null, which has treats
         * as empty.
         */
        public String androidId;
        public String gaid;
        public String oaid;
        public String imei;
        /**
         * False is never written, so false and absent parse to the same value.
         */
        public boolean newInstall;
        public String firstInstallTime;
        public String deviceModel;
        public String userAgent;

        /**
         * Because the constructor calls clear, a fresh message already holds every default and a
         * cachedSize of -1.
         */
        public AttributeRequest() {
            clear();
        }

        /**
         * Parses a whole byte array into a new message; malformed or truncated bytes raise
         * InvalidProtocolBufferNanoException instead of returning a partial object.
         */
        public static AttributeRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AttributeRequest(), data);
        }

        /**
         * Returns this so calls can chain, and a message can be reset for reuse; the -1 makes the
         * next getCachedSize recompute instead of reusing an old length.
         */
        public AttributeRequest clear() {
            this.androidId = "";
            this.gaid = "";
            this.oaid = "";
            this.imei = "";
            this.newInstall = false;
            this.firstInstallTime = "";
            this.deviceModel = "";
            this.userAgent = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Must test exactly what writeTo tests. Example: with only gaid = "ab" set, field 2 costs
         * 1 tag byte, 1 length byte and 2 bytes of text, 4 in all, and toByteArray allocates just
         * those 4 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (has(this.androidId)) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.androidId);
            }
            if (has(this.gaid)) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.gaid);
            }
            if (has(this.oaid)) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.oaid);
            }
            if (has(this.imei)) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.imei);
            }
            // A true flag costs 2 bytes: the tag 40 and one value byte.
            if (this.newInstall) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, this.newInstall);
            }
            if (has(this.firstInstallTime)) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.firstInstallTime);
            }
            if (has(this.deviceModel)) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.deviceModel);
            }
            if (has(this.userAgent)) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.userAgent);
            }
            return size;
        }

        /**
         * Merges rather than replaces: a field present in the input overwrites the current value,
         * an absent field keeps it, and a field number that repeats keeps the last value read.
         */
        @Override
        public AttributeRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Tag = field << 3 | wire type: 10, 18, 26, 34, 50, 58, 66 are strings; 40 is the bool.
                switch (tag) {
                    // Tag 0 means the input is used up.
                    case 0:
                        return this;
                    case 10:
                        this.androidId = input.readString();
                        break;
                    case 18:
                        this.gaid = input.readString();
                        break;
                    case 26:
                        this.oaid = input.readString();
                        break;
                    case 34:
                        this.imei = input.readString();
                        break;
                    case 40:
                        this.newInstall = input.readBool();
                        break;
                    case 50:
                        this.firstInstallTime = input.readString();
                        break;
                    case 58:
                        this.deviceModel = input.readString();
                        break;
                    case 66:
                        this.userAgent = input.readString();
                        break;
                    // An unknown tag is skipped and its data dropped; parseUnknownField returns
                    // false on an end-group tag, which also ends this message.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Writes in ascending field number under the same conditions as the size pass, then lets
         * the base class write its part.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (has(this.androidId)) {
                output.writeString(1, this.androidId);
            }
            if (has(this.gaid)) {
                output.writeString(2, this.gaid);
            }
            if (has(this.oaid)) {
                output.writeString(3, this.oaid);
            }
            if (has(this.imei)) {
                output.writeString(4, this.imei);
            }
            if (this.newInstall) {
                output.writeBool(5, this.newInstall);
            }
            if (has(this.firstInstallTime)) {
                output.writeString(6, this.firstInstallTime);
            }
            if (has(this.deviceModel)) {
                output.writeString(7, this.deviceModel);
            }
            if (has(this.userAgent)) {
                output.writeString(8, this.userAgent);
            }
            super.writeTo(output);
        }
    }

    /**
     * Fields 1-8: mediaSource, clickTime, installTime, adSiteId, adPlanId, adCampaignId,
     * adCreativeId, mtParams; field 9: repeated extras.
     */
    public static final class AttributeResponse extends ParcelableMessageNano {
        public static final Parcelable.Creator<AttributeResponse> CREATOR = new ParcelableMessageNanoCreator<>(AttributeResponse.class);
        public String mediaSource;
        public String clickTime;
        public String installTime;
        public String adSiteId;
        public String adPlanId;
        public String adCampaignId;
        public String adCreativeId;
        public String mtParams;
        /**
         * After clear this points at the shared empty array, so it is not null then; the null
         * checks below cover a caller who assigns null to this public field.
         */
        public ExtraEntry[] extras;

        public AttributeResponse() {
            clear();
        }

        public static AttributeResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AttributeResponse(), data);
        }

        /**
         * Same string defaults as the request, plus an empty extras array.
         */
        public AttributeResponse clear() {
            this.mediaSource = "";
            this.clickTime = "";
            this.installTime = "";
            this.adSiteId = "";
            this.adPlanId = "";
            this.adCampaignId = "";
            this.adCreativeId = "";
            this.mtParams = "";
            this.extras = ExtraEntry.emptyArray();
            this.cachedSize = -1;
            return this;
        }

        /**
         * Each extras entry adds its tag, a length prefix and its body. For example, an entry with
         * key "k" and value "v" has a 6-byte body, 3 bytes per string, and costs 1 + 1 + 6 = 8
         * bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (has(this.mediaSource)) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.mediaSource);
            }
            if (has(this.clickTime)) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.clickTime);
            }
            if (has(this.installTime)) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.installTime);
            }
            if (has(this.adSiteId)) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.adSiteId);
            }
            if (has(this.adPlanId)) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.adPlanId);
            }
            if (has(this.adCampaignId)) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.adCampaignId);
            }
            if (has(this.adCreativeId)) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.adCreativeId);
            }
            if (has(this.mtParams)) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.mtParams);
            }
            if (this.extras != null) {
                for (ExtraEntry entry : this.extras) {
                    // Null entries are skipped here and in writeTo.
                    if (entry != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(9, entry);
                    }
                }
            }
            return size;
        }

        /**
         * Same merge rules as the request, except that extras grow instead of being replaced, so
         * parsing the same bytes twice into one message doubles the list.
         */
        @Override
        public AttributeResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Tags 10-66 are the string fields 1-8; 74 is an extras entry (field 9).
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.mediaSource = input.readString();
                        break;
                    case 18:
                        this.clickTime = input.readString();
                        break;
                    case 26:
                        this.installTime = input.readString();
                        break;
                    case 34:
                        this.adSiteId = input.readString();
                        break;
                    // Field 5 is a string here, wire type 2, so its tag is 5 << 3 | 2 = 42; in the
                    // request, field 5 is the bool with tag 40.
                    case 42:
                        this.adPlanId = input.readString();
                        break;
                    case 50:
                        this.adCampaignId = input.readString();
                        break;
                    case 58:
                        this.adCreativeId = input.readString();
                        break;
                    case 66:
                        this.mtParams = input.readString();
                        break;
                    case 74: {
                        // Counts this entry and the tag-74 entries right after it; new entries
                        // are appended after the existing ones.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                        // The look-ahead that produced arrayLength restores the read position, so
                        // the first entry's bytes are still the next thing to read.
                        int length = this.extras == null ? 0 : this.extras.length;
                        ExtraEntry[] newEntries = new ExtraEntry[length + arrayLength];
                        if (length != 0) {
                            System.arraycopy(this.extras, 0, newEntries, 0, length);
                        }
                        // Trace: 2 existing extras and 3 consecutive entries give 5 slots. Slots 0
                        // and 1 are copied, this loop reads slots 2 and 3, and slot 4 is read
                        // after the loop.
                        while (length < newEntries.length - 1) {
                            newEntries[length] = new ExtraEntry();
                            input.readMessage(newEntries[length]);
                            // Consumes the following tag, which the count says is another 74; the
                            // last entry skips this step, so the outer loop reads whatever tag
                            // comes after it.
                            input.readTag();
                            length++;
                        }
                        newEntries[length] = new ExtraEntry();
                        input.readMessage(newEntries[length]);
                        // Assigned only after every entry has been read, so an exception midway
                        // leaves the old array in place.
                        this.extras = newEntries;
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (has(this.mediaSource)) {
                output.writeString(1, this.mediaSource);
            }
            if (has(this.clickTime)) {
                output.writeString(2, this.clickTime);
            }
            if (has(this.installTime)) {
                output.writeString(3, this.installTime);
            }
            if (has(this.adSiteId)) {
                output.writeString(4, this.adSiteId);
            }
            if (has(this.adPlanId)) {
                output.writeString(5, this.adPlanId);
            }
            if (has(this.adCampaignId)) {
                output.writeString(6, this.adCampaignId);
            }
            if (has(this.adCreativeId)) {
                output.writeString(7, this.adCreativeId);
            }
            if (has(this.mtParams)) {
                output.writeString(8, this.mtParams);
            }
            if (this.extras != null) {
                // Entries go out as field 9 in array order, each with a length prefix, so a parser
                // rebuilds them in the same order.
                for (ExtraEntry entry : this.extras) {
                    if (entry != null) {
                        output.writeMessage(9, entry);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * One extra: key in field 1, value in field 2.
         */
        public static final class ExtraEntry extends ParcelableMessageNano {
            /**
             * volatile lets the unlocked first check in emptyArray see a fully published array.
             */
            private static volatile ExtraEntry[] emptyCache;
            public static final Parcelable.Creator<ExtraEntry> CREATOR = new ParcelableMessageNanoCreator<>(ExtraEntry.class);
            public String key;
            public String value;

            public ExtraEntry() {
                clear();
            }

            /**
             * The outer test skips the lock once the array exists; the inner test stops two
             * threads that both saw null from each creating one. A zero-length array has no
             * elements to change, so one instance can back every cleared response.
             */
            public static ExtraEntry[] emptyArray() {
                if (emptyCache == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (emptyCache == null) {
                            emptyCache = new ExtraEntry[0];
                        }
                    }
                }
                return emptyCache;
            }

            /**
             * An entry parsed without field 1 or 2 still holds "" there, never null.
             */
            public ExtraEntry clear() {
                this.key = "";
                this.value = "";
                this.cachedSize = -1;
                return this;
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (has(this.key)) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
                }
                // With both strings empty the body is 0 bytes, yet writeMessage still writes the
                // tag and a zero length, 2 bytes in all, so the empty entry survives a round trip.
                return has(this.value) ? size + CodedOutputByteBufferNano.computeStringSize(2, this.value) : size;
            }

            /**
             * Same loop as the outer messages in if-else form: tag 10 is the key, 18 the value,
             * and 0 the end.
             */
            @Override
            public ExtraEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    } else if (tag == 10) {
                        this.key = input.readString();
                    } else if (tag == 18) {
                        this.value = input.readString();
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }

            /**
             * Must keep the same has tests as computeSerializedSize above.
             */
            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (has(this.key)) {
                    output.writeString(1, this.key);
                }
                if (has(this.value)) {
                    output.writeString(2, this.value);
                }
                super.writeTo(output);
            }
        }
    }
}
