package com.zalnolio.cchelper.b2b.protos;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.SingleFieldBuilder;

public final class CChelperB2BProtocol {

    public static final class SignalProtocol extends GeneratedMessage implements SignalProtocolOrBuilder {
        /**
         * These are presence bits of the built message, separate from the builder's own bits.
         */
        private int bitField0_;

        public static final class Builder extends GeneratedMessage.Builder<SignalProtocol.Builder> implements SignalProtocolOrBuilder {

            // Presence bits of the fields that are set on this builder
            private int bitField0_;

            /**
             * This starts as the shared default instance rather than null. Until a field builder
             * is created, getters can return it without a null check.
             */
            private CChelperB2BProtocolData.ProviderLogin providerLogin_ = CChelperB2BProtocolData.ProviderLogin.getDefaultInstance();
            /**
             * This is created lazily by getProviderLoginFieldBuilder. While it is null,
             * providerLogin_ holds the value.
             */
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.ProviderLogin, CChelperB2BProtocolData.ProviderLogin.Builder, CChelperB2BProtocolData.ProviderLoginOrBuilder> providerLoginBuilder_;

            public SignalProtocol.Builder setProviderLogin(CChelperB2BProtocolData.ProviderLogin.Builder builderForValue) {
                if (providerLoginBuilder_ == null) {
                    // build() throws if required fields of the nested message are unset, and that
                    // happens before the presence bit is touched. A failed call therefore leaves
                    // the field unchanged.
                    providerLogin_ = builderForValue.build();
                    onChanged();
                } else {
                    // No onChanged() call is made in this branch, because the field builder
                    // notifies the parent itself.
                    providerLoginBuilder_.setMessage(builderForValue.build());
                }
                // 0x00000080 is the presence bit for providerLogin. Each nested field owns one
                // bit: 0x100 providerLoginRespond, 0x200 userLogin, 0x400 userLoginRespond, 0x800
                // userRequest.
                bitField0_ |= 0x00000080;
                return this;
            }

            public SignalProtocol.Builder mergeProviderLogin(CChelperB2BProtocolData.ProviderLogin value) {
                if (providerLoginBuilder_ == null) {
                    // This merges into the current value only when the field is marked present and
                    // holds something other than the shared default instance. Otherwise the
                    // incoming message replaces it by reference, since merging into an empty
                    // default would give the same result.
                    if (((bitField0_ & 0x00000080) == 0x00000080) &&
                            providerLogin_ != CChelperB2BProtocolData.ProviderLogin.getDefaultInstance()) {
                        // buildPartial skips the required-field check, so merging two partial
                        // messages never throws here. Completeness is checked only when the outer
                        // message is built.
                        providerLogin_ =
                                CChelperB2BProtocolData.ProviderLogin.newBuilder(providerLogin_).mergeFrom(value).buildPartial();
                    } else {
                        // When the field is absent or still the default, the argument itself is
                        // stored. No copy is made.
                        providerLogin_ = value;
                    }
                    onChanged();
                } else {
                    providerLoginBuilder_.mergeFrom(value);
                }
                // After any merge the field counts as present, even when both sides were empty.
                bitField0_ |= 0x00000080;
                return this;
            }

            /**
             * This resets the field to the default instance and marks it absent. An existing field
             * builder is cleared and kept, not discarded.
             */
            public SignalProtocol.Builder clearProviderLogin() {
                if (providerLoginBuilder_ == null) {
                    providerLogin_ = CChelperB2BProtocolData.ProviderLogin.getDefaultInstance();
                    onChanged();
                } else {
                    providerLoginBuilder_.clear();
                }
                // Only this bit is cleared. The other fields' presence bits are left as they were.
                bitField0_ = (bitField0_ & ~0x00000080);
                return this;
            }

            /**
             * This switches the field to builder mode for good. The plain providerLogin_ reference
             * is dropped and later set/merge/clear calls go through the field builder.
             */
            public CChelperB2BProtocolData.ProviderLogin.Builder getProviderLoginBuilder() {
                // The field is marked present as soon as a builder is requested, even if the
                // caller never edits it. It will then be treated as set, holding the default,
                // rather than absent.
                bitField0_ |= 0x00000080;
                onChanged();
                return getProviderLoginFieldBuilder().getBuilder();
            }

            /**
             * This returns the live nested builder in builder mode, so the result can change with
             * later edits. Otherwise it returns the stored immutable message.
             */
            public CChelperB2BProtocolData.ProviderLoginOrBuilder getProviderLoginOrBuilder() {
                if (providerLoginBuilder_ != null) {
                    return providerLoginBuilder_.getMessageOrBuilder();
                } else {
                    return providerLogin_;
                }
            }

            private SingleFieldBuilder<
                    CChelperB2BProtocolData.ProviderLogin, CChelperB2BProtocolData.ProviderLogin.Builder, CChelperB2BProtocolData.ProviderLoginOrBuilder>
            getProviderLoginFieldBuilder() {
                if (providerLoginBuilder_ == null) {
                    // The nested builder gets this builder as its parent, so edits made through it
                    // mark the parent changed. isClean() passes on whether the parent is already
                    // dirty.
                    providerLoginBuilder_ = new SingleFieldBuilder<
                            CChelperB2BProtocolData.ProviderLogin, CChelperB2BProtocolData.ProviderLogin.Builder, CChelperB2BProtocolData.ProviderLoginOrBuilder>(
                            getProviderLogin(),
                            getParentForChildren(),
                            isClean());
                    // Once the field builder exists it owns the value, and the plain field is
                    // nulled so there is only one copy. From here on, every read must go through
                    // providerLoginBuilder_, which is why each accessor checks it first.
                    providerLogin_ = null;
                }
                return providerLoginBuilder_;
            }

            private CChelperB2BProtocolData.ProviderLoginRespond providerLoginRespond_ = CChelperB2BProtocolData.ProviderLoginRespond.getDefaultInstance();
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.ProviderLoginRespond, CChelperB2BProtocolData.ProviderLoginRespond.Builder, CChelperB2BProtocolData.ProviderLoginRespondOrBuilder> providerLoginRespondBuilder_;

            public boolean hasProviderLoginRespond() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            public CChelperB2BProtocolData.ProviderLoginRespond getProviderLoginRespond() {
                if (providerLoginRespondBuilder_ == null) {
                    return providerLoginRespond_;
                } else {
                    return providerLoginRespondBuilder_.getMessage();
                }
            }

            public SignalProtocol.Builder setProviderLoginRespond(CChelperB2BProtocolData.ProviderLoginRespond value) {
                if (providerLoginRespondBuilder_ == null) {
                    // A null value is rejected before any state changes, so the field and its
                    // presence bit stay as they were.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    providerLoginRespond_ = value;
                    onChanged();
                } else {
                    providerLoginRespondBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000100;
                return this;
            }

            public SignalProtocol.Builder setProviderLoginRespond(
                    CChelperB2BProtocolData.ProviderLoginRespond.Builder builderForValue) {
                if (providerLoginRespondBuilder_ == null) {
                    providerLoginRespond_ = builderForValue.build();
                    onChanged();
                } else {
                    providerLoginRespondBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000100;
                return this;
            }

            /**
             * Same merge rule as mergeProviderLogin, using presence bit 0x100.
             */
            public SignalProtocol.Builder mergeProviderLoginRespond(CChelperB2BProtocolData.ProviderLoginRespond value) {
                if (providerLoginRespondBuilder_ == null) {
                    if (((bitField0_ & 0x00000100) == 0x00000100) &&
                            providerLoginRespond_ != CChelperB2BProtocolData.ProviderLoginRespond.getDefaultInstance()) {
                        providerLoginRespond_ =
                                CChelperB2BProtocolData.ProviderLoginRespond.newBuilder(providerLoginRespond_).mergeFrom(value).buildPartial();
                    } else {
                        providerLoginRespond_ = value;
                    }
                    onChanged();
                } else {
                    providerLoginRespondBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000100;
                return this;
            }

            public SignalProtocol.Builder clearProviderLoginRespond() {
                if (providerLoginRespondBuilder_ == null) {
                    providerLoginRespond_ = CChelperB2BProtocolData.ProviderLoginRespond.getDefaultInstance();
                    onChanged();
                } else {
                    providerLoginRespondBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000100);
                return this;
            }

            /**
             * Requesting the builder marks providerLoginRespond present and moves its value into
             * the field builder for good.
             */
            public CChelperB2BProtocolData.ProviderLoginRespond.Builder getProviderLoginRespondBuilder() {
                bitField0_ |= 0x00000100;
                onChanged();
                return getProviderLoginRespondFieldBuilder().getBuilder();
            }

            public CChelperB2BProtocolData.ProviderLoginRespondOrBuilder getProviderLoginRespondOrBuilder() {
                if (providerLoginRespondBuilder_ != null) {
                    return providerLoginRespondBuilder_.getMessageOrBuilder();
                } else {
                    return providerLoginRespond_;
                }
            }

            private SingleFieldBuilder<
                    CChelperB2BProtocolData.ProviderLoginRespond, CChelperB2BProtocolData.ProviderLoginRespond.Builder, CChelperB2BProtocolData.ProviderLoginRespondOrBuilder>
            getProviderLoginRespondFieldBuilder() {
                if (providerLoginRespondBuilder_ == null) {
                    providerLoginRespondBuilder_ = new SingleFieldBuilder<
                            CChelperB2BProtocolData.ProviderLoginRespond, CChelperB2BProtocolData.ProviderLoginRespond.Builder, CChelperB2BProtocolData.ProviderLoginRespondOrBuilder>(
                            getProviderLoginRespond(),
                            getParentForChildren(),
                            isClean());
                    // The field builder now owns the value. getProviderLoginRespond must read from
                    // it, not from this nulled field.
                    providerLoginRespond_ = null;
                }
                return providerLoginRespondBuilder_;
            }

            private CChelperB2BProtocolData.UserLogin userLogin_ = CChelperB2BProtocolData.UserLogin.getDefaultInstance();
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.UserLogin, CChelperB2BProtocolData.UserLogin.Builder, CChelperB2BProtocolData.UserLoginOrBuilder> userLoginBuilder_;

            /**
             * This is true only after a set, merge or builder request for userLogin, and false
             * again after clearUserLogin.
             */
            public boolean hasUserLogin() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            public CChelperB2BProtocolData.UserLogin getUserLogin() {
                if (userLoginBuilder_ == null) {
                    return userLogin_;
                } else {
                    return userLoginBuilder_.getMessage();
                }
            }

            public SignalProtocol.Builder setUserLogin(CChelperB2BProtocolData.UserLogin value) {
                if (userLoginBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    userLogin_ = value;
                    onChanged();
                } else {
                    userLoginBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000200;
                return this;
            }

            public SignalProtocol.Builder setUserLogin(
                    CChelperB2BProtocolData.UserLogin.Builder builderForValue) {
                if (userLoginBuilder_ == null) {
                    userLogin_ = builderForValue.build();
                    onChanged();
                } else {
                    userLoginBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000200;
                return this;
            }

            /**
             * Same merge rule as the other nested fields, using presence bit 0x200.
             */
            public SignalProtocol.Builder mergeUserLogin(CChelperB2BProtocolData.UserLogin value) {
                if (userLoginBuilder_ == null) {
                    if (((bitField0_ & 0x00000200) == 0x00000200) &&
                            userLogin_ != CChelperB2BProtocolData.UserLogin.getDefaultInstance()) {
                        userLogin_ =
                                CChelperB2BProtocolData.UserLogin.newBuilder(userLogin_).mergeFrom(value).buildPartial();
                    } else {
                        userLogin_ = value;
                    }
                    onChanged();
                } else {
                    userLoginBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000200;
                return this;
            }

            public SignalProtocol.Builder clearUserLogin() {
                if (userLoginBuilder_ == null) {
                    userLogin_ = CChelperB2BProtocolData.UserLogin.getDefaultInstance();
                    onChanged();
                } else {
                    userLoginBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000200);
                return this;
            }

            /**
             * Like the other builder getters, this marks userLogin present even if nothing is
             * edited.
             */
            public CChelperB2BProtocolData.UserLogin.Builder getUserLoginBuilder() {
                bitField0_ |= 0x00000200;
                onChanged();
                return getUserLoginFieldBuilder().getBuilder();
            }

            public CChelperB2BProtocolData.UserLoginOrBuilder getUserLoginOrBuilder() {
                if (userLoginBuilder_ != null) {
                    return userLoginBuilder_.getMessageOrBuilder();
                } else {
                    return userLogin_;
                }
            }

            private SingleFieldBuilder<
                    CChelperB2BProtocolData.UserLogin, CChelperB2BProtocolData.UserLogin.Builder, CChelperB2BProtocolData.UserLoginOrBuilder>
            getUserLoginFieldBuilder() {
                if (userLoginBuilder_ == null) {
                    userLoginBuilder_ = new SingleFieldBuilder<
                            CChelperB2BProtocolData.UserLogin, CChelperB2BProtocolData.UserLogin.Builder, CChelperB2BProtocolData.UserLoginOrBuilder>(
                            getUserLogin(),
                            getParentForChildren(),
                            isClean());
                    // From here on userLogin_ stays null and the field builder holds the value.
                    userLogin_ = null;
                }
                return userLoginBuilder_;
            }

            private CChelperB2BProtocolData.UserLoginRespond userLoginRespond_ = CChelperB2BProtocolData.UserLoginRespond.getDefaultInstance();
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.UserLoginRespond, CChelperB2BProtocolData.UserLoginRespond.Builder, CChelperB2BProtocolData.UserLoginRespondOrBuilder> userLoginRespondBuilder_;

            public boolean hasUserLoginRespond() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            public CChelperB2BProtocolData.UserLoginRespond getUserLoginRespond() {
                if (userLoginRespondBuilder_ == null) {
                    return userLoginRespond_;
                } else {
                    return userLoginRespondBuilder_.getMessage();
                }
            }

            public SignalProtocol.Builder setUserLoginRespond(CChelperB2BProtocolData.UserLoginRespond value) {
                if (userLoginRespondBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    userLoginRespond_ = value;
                    onChanged();
                } else {
                    userLoginRespondBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000400;
                return this;
            }

            public SignalProtocol.Builder setUserLoginRespond(
                    CChelperB2BProtocolData.UserLoginRespond.Builder builderForValue) {
                if (userLoginRespondBuilder_ == null) {
                    userLoginRespond_ = builderForValue.build();
                    onChanged();
                } else {
                    userLoginRespondBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000400;
                return this;
            }

            /**
             * Same merge rule as the other nested fields, using presence bit 0x400.
             */
            public SignalProtocol.Builder mergeUserLoginRespond(CChelperB2BProtocolData.UserLoginRespond value) {
                if (userLoginRespondBuilder_ == null) {
                    if (((bitField0_ & 0x00000400) == 0x00000400) &&
                            userLoginRespond_ != CChelperB2BProtocolData.UserLoginRespond.getDefaultInstance()) {
                        userLoginRespond_ =
                                CChelperB2BProtocolData.UserLoginRespond.newBuilder(userLoginRespond_).mergeFrom(value).buildPartial();
                    } else {
                        userLoginRespond_ = value;
                    }
                    onChanged();
                } else {
                    userLoginRespondBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000400;
                return this;
            }

            public SignalProtocol.Builder clearUserLoginRespond() {
                if (userLoginRespondBuilder_ == null) {
                    userLoginRespond_ = CChelperB2BProtocolData.UserLoginRespond.getDefaultInstance();
                    onChanged();
                } else {
                    userLoginRespondBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000400);
                return this;
            }

            /**
             * Marks userLoginRespond present and hands out a builder whose edits mark this builder
             * changed.
             */
            public CChelperB2BProtocolData.UserLoginRespond.Builder getUserLoginRespondBuilder() {
                bitField0_ |= 0x00000400;
                onChanged();
                return getUserLoginRespondFieldBuilder().getBuilder();
            }

            public CChelperB2BProtocolData.UserLoginRespondOrBuilder getUserLoginRespondOrBuilder() {
                if (userLoginRespondBuilder_ != null) {
                    return userLoginRespondBuilder_.getMessageOrBuilder();
                } else {
                    return userLoginRespond_;
                }
            }

            private SingleFieldBuilder<
                    CChelperB2BProtocolData.UserLoginRespond, CChelperB2BProtocolData.UserLoginRespond.Builder, CChelperB2BProtocolData.UserLoginRespondOrBuilder>
            getUserLoginRespondFieldBuilder() {
                if (userLoginRespondBuilder_ == null) {
                    userLoginRespondBuilder_ = new SingleFieldBuilder<
                            CChelperB2BProtocolData.UserLoginRespond, CChelperB2BProtocolData.UserLoginRespond.Builder, CChelperB2BProtocolData.UserLoginRespondOrBuilder>(
                            getUserLoginRespond(),
                            getParentForChildren(),
                            isClean());
                    // The field builder holds the value from now on. The plain field stays null.
                    userLoginRespond_ = null;
                }
                return userLoginRespondBuilder_;
            }

            /**
             * This only reads presence bit 0x800. No userRequest value is kept among the fields
             * here.
             */
            public boolean hasUserRequest() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }
        }

        /**
         * These are the values carried by a built SignalProtocol. Each nested field here is paired
         * with a presence bit in bitField0_.
         */
        private CChelperB2BProtocolData.ProviderLogin providerLogin_;

        private CChelperB2BProtocolData.ProviderLoginRespond providerLoginRespond_;

        private CChelperB2BProtocolData.UserLogin userLogin_;

        private CChelperB2BProtocolData.UserLoginRespond userLoginRespond_;
    }
}
