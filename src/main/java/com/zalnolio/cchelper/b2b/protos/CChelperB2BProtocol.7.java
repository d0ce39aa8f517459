package com.zalnolio.cchelper.b2b.protos;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Top-level holder for the protocol message types. Its only member here is the nested
 * SignalProtocol message.
 */
public final class CChelperB2BProtocol {

    /**
     * Protobuf type {@code SignalProtocol}
     */
    public static final class SignalProtocol extends
            com.google.protobuf.GeneratedMessage
            implements SignalProtocolOrBuilder {

        private List<Integer>                                    ports_;
        /**
         * Presence bits of the built message. This field is separate from the Builder's own
         * bitField0_.
         */
        private int                                             bitField0_;
        private CChelperB2BProtocolData.DesktopSharedRequest    dsRequest_;
        private CChelperB2BProtocolData.RSA                     rsa_;
        private CChelperB2BProtocolData.RequestSuccess          requestSuccess_;
        private CChelperB2BProtocolData.UserRequest             userRequest_;

        /**
         * Protobuf type {@code SignalProtocol}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<SignalProtocol.Builder>
                implements SignalProtocolOrBuilder {

            /**
             * Builder bits: 0x800 userRequest, 0x1000 requestSuccess, 0x2000 rsa and 0x4000
             * dsRequest mark a field as set. Bit 0x8000 is different: it only records that ports_
             * is this builder's own mutable copy, not that ports were set.
             */
            private int bitField0_;

            /**
             * Holds the value only while userRequestBuilder_ is null. It starts as the shared
             * default instance, so the getter never returns null before the field builder exists.
             */
            private CChelperB2BProtocolData.UserRequest userRequest_
                    = CChelperB2BProtocolData.UserRequest.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.UserRequest, CChelperB2BProtocolData.UserRequest.Builder, CChelperB2BProtocolData.UserRequestOrBuilder> userRequestBuilder_;
            @Override
            public CChelperB2BProtocolData.UserRequest getUserRequest()
            {
                // Once the field builder exists it owns the value and userRequest_ is null, so the
                // branch order here matters.
                if (userRequestBuilder_ == null)
                {
                    return userRequest_;
                }
                else
                {
                    return userRequestBuilder_.getMessage();
                }
            }
            public SignalProtocol.Builder setUserRequest(CChelperB2BProtocolData.UserRequest value)
            {
                if (userRequestBuilder_ == null)
                {
                    // Null is rejected here only on the plain-field path; on the other path the
                    // value is handed to the field builder's setMessage.
                    if (value == null)
                    {
                        throw new NullPointerException();
                    }
                    userRequest_ = value;
                    onChanged();
                }
                else
                {
                    userRequestBuilder_.setMessage(value);
                }
                // The bit is set after either branch, so presence does not depend on which storage
                // is in use.
                bitField0_ |= 0x00000800;
                return this;
            }
            public SignalProtocol.Builder setUserRequest(
                    CChelperB2BProtocolData.UserRequest.Builder builderForValue) {
                if (userRequestBuilder_ == null) {
                    // build() rejects a nested message with unset required fields, so an
                    // incomplete builder fails here. Later edits to builderForValue are not seen,
                    // since only the built snapshot is kept.
                    userRequest_ = builderForValue.build();
                    onChanged();
                } else {
                    userRequestBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000800;
                return this;
            }
            public SignalProtocol.Builder mergeUserRequest(CChelperB2BProtocolData.UserRequest value) {
                if (userRequestBuilder_ == null) {
                    // Merges field by field only when a value is already marked present. The
                    // identity check against the default instance skips the merge when the result
                    // would just equal value.
                    if (((bitField0_ & 0x00000800) == 0x00000800) &&
                            userRequest_ != CChelperB2BProtocolData.UserRequest.getDefaultInstance()) {
                        // buildPartial skips the required-field check, so merging two partial
                        // messages does not throw.
                        userRequest_ =
                                CChelperB2BProtocolData.UserRequest.newBuilder(userRequest_).mergeFrom(value).buildPartial();
                    } else {
                        userRequest_ = value;
                    }
                    onChanged();
                } else {
                    userRequestBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000800;
                return this;
            }
            public SignalProtocol.Builder clearUserRequest() {
                if (userRequestBuilder_ == null) {
                    userRequest_ = CChelperB2BProtocolData.UserRequest.getDefaultInstance();
                    onChanged();
                } else {
                    // The field builder, once created, is cleared and kept rather than dropped, so
                    // storage stays in the builder.
                    userRequestBuilder_.clear();
                }
                // Clearing drops presence even though a default value is still readable through
                // the getter.
                bitField0_ = (bitField0_ & ~0x00000800);
                return this;
            }
            public CChelperB2BProtocolData.UserRequest.Builder getUserRequestBuilder() {
                // Presence is marked before any edit. Asking for the nested builder is enough to
                // make the field count as set, even if nothing is changed.
                bitField0_ |= 0x00000800;
                onChanged();
                // After this call the value lives in the field builder for the rest of this
                // builder's life.
                return getUserRequestFieldBuilder().getBuilder();
            }
            @Override
            public CChelperB2BProtocolData.UserRequestOrBuilder getUserRequestOrBuilder() {
                // Returns a view without building, so reading from a live nested builder makes no
                // copy.
                if (userRequestBuilder_ != null) {
                    return userRequestBuilder_.getMessageOrBuilder();
                } else {
                    return userRequest_;
                }
            }
            /**
             * Lazily creates the field builder; from then on it holds the value instead of userRequest_.
             */
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.UserRequest, CChelperB2BProtocolData.UserRequest.Builder, CChelperB2BProtocolData.UserRequestOrBuilder>
            getUserRequestFieldBuilder() {
                if (userRequestBuilder_ == null) {
                    // getParentForChildren links nested edits back to this builder so its
                    // onChanged fires. isClean() seeds the new field builder's clean state from
                    // this builder's.
                    userRequestBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            CChelperB2BProtocolData.UserRequest, CChelperB2BProtocolData.UserRequest.Builder, CChelperB2BProtocolData.UserRequestOrBuilder>(
                            getUserRequest(),
                            getParentForChildren(),
                            isClean());
                    // The current value must be read by getUserRequest() above before this line
                    // nulls it. Swapping the two steps would seed the field builder with null.
                    userRequest_ = null;
                }
                return userRequestBuilder_;
            }

            /**
             * Same storage scheme as userRequest, with presence bit 0x1000.
             */
            private CChelperB2BProtocolData.RequestSuccess requestSuccess_
                    = CChelperB2BProtocolData.RequestSuccess.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.RequestSuccess, CChelperB2BProtocolData.RequestSuccess.Builder, CChelperB2BProtocolData.RequestSuccessOrBuilder> requestSuccessBuilder_;
            @Override
            public boolean hasRequestSuccess() {
                // Reads only the bit, so this is true after getRequestSuccessBuilder() even if the
                // value still equals the default.
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }
            @Override
            public CChelperB2BProtocolData.RequestSuccess getRequestSuccess()
            {
                if (requestSuccessBuilder_ == null)
                {
                    return requestSuccess_;
                }
                else
                {
                    return requestSuccessBuilder_.getMessage();
                }
            }
            public SignalProtocol.Builder setRequestSuccess(CChelperB2BProtocolData.RequestSuccess value)
            {
                if (requestSuccessBuilder_ == null)
                {
                    if (value == null)
                    {
                        throw new NullPointerException();
                    }
                    requestSuccess_ = value;
                    onChanged();
                }
                else
                {
                    requestSuccessBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00001000;
                return this;
            }
            public SignalProtocol.Builder setRequestSuccess(
                    CChelperB2BProtocolData.RequestSuccess.Builder builderForValue) {
                if (requestSuccessBuilder_ == null) {
                    requestSuccess_ = builderForValue.build();
                    onChanged();
                } else {
                    requestSuccessBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00001000;
                return this;
            }
            public SignalProtocol.Builder mergeRequestSuccess(CChelperB2BProtocolData.RequestSuccess value) {
                if (requestSuccessBuilder_ == null) {
                    // Same rule as mergeUserRequest: a real merge happens only when bit 0x1000 is
                    // set and the current value is not the default instance.
                    if (((bitField0_ & 0x00001000) == 0x00001000) &&
                            requestSuccess_ != CChelperB2BProtocolData.RequestSuccess.getDefaultInstance()) {
                        requestSuccess_ =
                                CChelperB2BProtocolData.RequestSuccess.newBuilder(requestSuccess_).mergeFrom(value).buildPartial();
                    } else {
                        requestSuccess_ = value;
                    }
                    onChanged();
                } else {
                    requestSuccessBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00001000;
                return this;
            }
            public SignalProtocol.Builder clearRequestSuccess() {
                if (requestSuccessBuilder_ == null) {
                    requestSuccess_ = CChelperB2BProtocolData.RequestSuccess.getDefaultInstance();
                    onChanged();
                } else {
                    requestSuccessBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00001000);
                return this;
            }
            public CChelperB2BProtocolData.RequestSuccess.Builder getRequestSuccessBuilder() {
                bitField0_ |= 0x00001000;
                onChanged();
                return getRequestSuccessFieldBuilder().getBuilder();
            }
            @Override
            public CChelperB2BProtocolData.RequestSuccessOrBuilder getRequestSuccessOrBuilder() {
                if (requestSuccessBuilder_ != null) {
                    return requestSuccessBuilder_.getMessageOrBuilder();
                } else {
                    return requestSuccess_;
                }
            }
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.RequestSuccess, CChelperB2BProtocolData.RequestSuccess.Builder, CChelperB2BProtocolData.RequestSuccessOrBuilder>
            getRequestSuccessFieldBuilder() {
                if (requestSuccessBuilder_ == null) {
                    requestSuccessBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            CChelperB2BProtocolData.RequestSuccess, CChelperB2BProtocolData.RequestSuccess.Builder, CChelperB2BProtocolData.RequestSuccessOrBuilder>(
                            getRequestSuccess(),
                            getParentForChildren(),
                            isClean());
                    // Order as with userRequest: the getter above must run before this line nulls
                    // the field.
                    requestSuccess_ = null;
                }
                return requestSuccessBuilder_;
            }

            /**
             * Same storage scheme as userRequest, with presence bit 0x2000.
             */
            private CChelperB2BProtocolData.RSA rsa_
                    = CChelperB2BProtocolData.RSA.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.RSA, CChelperB2BProtocolData.RSA.Builder, CChelperB2BProtocolData.RSAOrBuilder> rsaBuilder_;
            @Override
            public boolean hasRsa() {
                // True after getRsaBuilder() even when nothing in the nested message was changed.
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }
            @Override
            public CChelperB2BProtocolData.RSA getRsa()
            {
                if (rsaBuilder_ == null)
                {
                    return rsa_;
                }
                else
                {
                    return rsaBuilder_.getMessage();
                }
            }
            public SignalProtocol.Builder setRsa(CChelperB2BProtocolData.RSA value)
            {
                if (rsaBuilder_ == null)
                {
                    if (value == null)
                    {
                        throw new NullPointerException();
                    }
                    rsa_ = value;
                    onChanged();
                }
                else
                {
                    rsaBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00002000;
                return this;
            }
            public SignalProtocol.Builder setRsa(
                    CChelperB2BProtocolData.RSA.Builder builderForValue) {
                if (rsaBuilder_ == null) {
                    rsa_ = builderForValue.build();
                    onChanged();
                } else {
                    rsaBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00002000;
                return this;
            }
            public SignalProtocol.Builder mergeRsa(CChelperB2BProtocolData.RSA value) {
                if (rsaBuilder_ == null) {
                    // A real merge happens only when bit 0x2000 is set and the current value is
                    // not the default instance; otherwise value replaces it.
                    if (((bitField0_ & 0x00002000) == 0x00002000) &&
                            rsa_ != CChelperB2BProtocolData.RSA.getDefaultInstance()) {
                        rsa_ =
                                CChelperB2BProtocolData.RSA.newBuilder(rsa_).mergeFrom(value).buildPartial();
                    } else {
                        rsa_ = value;
                    }
                    onChanged();
                } else {
                    rsaBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00002000;
                return this;
            }
            public SignalProtocol.Builder clearRsa() {
                if (rsaBuilder_ == null) {
                    rsa_ = CChelperB2BProtocolData.RSA.getDefaultInstance();
                    onChanged();
                } else {
                    rsaBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00002000);
                return this;
            }
            public CChelperB2BProtocolData.RSA.Builder getRsaBuilder() {
                bitField0_ |= 0x00002000;
                onChanged();
                return getRsaFieldBuilder().getBuilder();
            }
            @Override
            public CChelperB2BProtocolData.RSAOrBuilder getRsaOrBuilder() {
                if (rsaBuilder_ != null) {
                    return rsaBuilder_.getMessageOrBuilder();
                } else {
                    return rsa_;
                }
            }
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.RSA, CChelperB2BProtocolData.RSA.Builder, CChelperB2BProtocolData.RSAOrBuilder>
            getRsaFieldBuilder() {
                if (rsaBuilder_ == null) {
                    rsaBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            CChelperB2BProtocolData.RSA, CChelperB2BProtocolData.RSA.Builder, CChelperB2BProtocolData.RSAOrBuilder>(
                            getRsa(),
                            getParentForChildren(),
                            isClean());
                    // The getter above must run before this line nulls rsa_.
                    rsa_ = null;
                }
                return rsaBuilder_;
            }

            /**
             * Same storage scheme as userRequest, with presence bit 0x4000.
             */
            private CChelperB2BProtocolData.DesktopSharedRequest dsRequest_
                    = CChelperB2BProtocolData.DesktopSharedRequest.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.DesktopSharedRequest, CChelperB2BProtocolData.DesktopSharedRequest.Builder, CChelperB2BProtocolData.DesktopSharedRequestOrBuilder> dsRequestBuilder_;
            @Override
            public boolean hasDsRequest() {
                // True after getDsRequestBuilder() even when the nested message was left
                // unchanged.
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }
            @Override
            public CChelperB2BProtocolData.DesktopSharedRequest getDsRequest()
            {
                if (dsRequestBuilder_ == null)
                {
                    return dsRequest_;
                }
                else
                {
                    return dsRequestBuilder_.getMessage();
                }
            }
            public SignalProtocol.Builder setDsRequest(CChelperB2BProtocolData.DesktopSharedRequest value)
            {
                if (dsRequestBuilder_ == null)
                {
                    if (value == null)
                    {
                        throw new NullPointerException();
                    }
                    dsRequest_ = value;
                    onChanged();
                }
                else
                {
                    dsRequestBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00004000;
                return this;
            }
            public SignalProtocol.Builder setDsRequest(
                    CChelperB2BProtocolData.DesktopSharedRequest.Builder builderForValue) {
                if (dsRequestBuilder_ == null) {
                    dsRequest_ = builderForValue.build();
                    onChanged();
                } else {
                    dsRequestBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00004000;
                return this;
            }
            public SignalProtocol.Builder mergeDsRequest(CChelperB2BProtocolData.DesktopSharedRequest value) {
                if (dsRequestBuilder_ == null) {
                    // A real merge happens only when bit 0x4000 is set and the current value is
                    // not the default instance; otherwise value replaces it.
                    if (((bitField0_ & 0x00004000) == 0x00004000) &&
                            dsRequest_ != CChelperB2BProtocolData.DesktopSharedRequest.getDefaultInstance()) {
                        dsRequest_ =
                                CChelperB2BProtocolData.DesktopSharedRequest.newBuilder(dsRequest_).mergeFrom(value).buildPartial();
                    } else {
                        dsRequest_ = value;
                    }
                    onChanged();
                } else {
                    dsRequestBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00004000;
                return this;
            }
            public SignalProtocol.Builder clearDsRequest() {
                if (dsRequestBuilder_ == null) {
                    dsRequest_ = CChelperB2BProtocolData.DesktopSharedRequest.getDefaultInstance();
                    onChanged();
                } else {
                    dsRequestBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00004000);
                return this;
            }
            public CChelperB2BProtocolData.DesktopSharedRequest.Builder getDsRequestBuilder() {
                bitField0_ |= 0x00004000;
                onChanged();
                return getDsRequestFieldBuilder().getBuilder();
            }
            @Override
            public CChelperB2BProtocolData.DesktopSharedRequestOrBuilder getDsRequestOrBuilder() {
                if (dsRequestBuilder_ != null) {
                    return dsRequestBuilder_.getMessageOrBuilder();
                } else {
                    return dsRequest_;
                }
            }
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.DesktopSharedRequest, CChelperB2BProtocolData.DesktopSharedRequest.Builder, CChelperB2BProtocolData.DesktopSharedRequestOrBuilder>
            getDsRequestFieldBuilder() {
                if (dsRequestBuilder_ == null) {
                    dsRequestBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            CChelperB2BProtocolData.DesktopSharedRequest, CChelperB2BProtocolData.DesktopSharedRequest.Builder, CChelperB2BProtocolData.DesktopSharedRequestOrBuilder>(
                            getDsRequest(),
                            getParentForChildren(),
                            isClean());
                    // The getter above must run before this line nulls dsRequest_.
                    dsRequest_ = null;
                }
                return dsRequestBuilder_;
            }

            /**
             * Starts as the shared immutable empty list. While bit 0x8000 is clear, ports_ may be
             * shared and must be copied before any write.
             */
            private List<Integer> ports_ = Collections.emptyList();
            /**
             * Copies the ports list on first write so the shared empty or unmodifiable list is never changed.
             */
            private void ensurePortsIsMutable() {
                // Runs the copy at most once: the bit stays set until something clears it, so
                // later writes reuse the same list.
                if (!((bitField0_ & 0x00008000) == 0x00008000)) {
                    // The copy keeps existing entries in order. A shared list [80, 443] becomes a
                    // new ArrayList [80, 443] that only this builder changes.
                    ports_ = new ArrayList<Integer>(ports_);
                    bitField0_ |= 0x00008000;
                }
            }
            @Override
            public List<Integer>
            getPortsList() {
                // A read-only wrapper, so callers cannot add or remove ports through the returned
                // list.
                return java.util.Collections.unmodifiableList(ports_);
            }
            @Override
            public int getPortsCount() {
                // Returns 0 for the initial empty list. No copy is made just to count.
                return ports_.size();
            }
            @Override
            public int getPorts(int index) {
                // Throws IndexOutOfBoundsException when index is below 0 or not below
                // getPortsCount().
                return ports_.get(index).intValue();
            }
        }
    }
}
