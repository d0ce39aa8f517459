package com.zalnolio.cchelper.b2b.protos;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CChelperB2BProtocol {

    /**
     * Message type for the signal protocol. Its builder packs flags into bitField0_: 0x00010000
     * means desktopInfo is set, 0x00020000 means desktopEvent is set, and 0x00040000 means
     * providers_ is an owned list.
     */
    public static  final class SignalProtocol extends
            GeneratedMessage
            implements SignalProtocolOrBuilder {

        private int bitField0_;
        private CChelperB2BProtocolData.DsEvent desktopEvent_;
        private List<CChelperB2BProtocolData.Provider> providers_;
        private List<Integer> ports_;
        private CChelperB2BProtocolData.DesktopInfo desktopInfo_;

        /**
         * Each message field is held either in a plain field or in a lazily created field builder,
         * never both. Every accessor branches on whether that field builder exists yet.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements SignalProtocolOrBuilder {
            private int bitField0_;

            /**
             * Starts as the immutable shared empty list, so mutators must go through
             * ensurePortsIsMutable first.
             */
            private List<Integer> ports_ = java.util.Collections.emptyList();

            public Builder setPorts(
                    int index, int value) {
                ensurePortsIsMutable();
                ports_.set(index, value);
                onChanged();
                return this;
            }

            public Builder addPorts(int value) {
                ensurePortsIsMutable();
                ports_.add(value);
                onChanged();
                return this;
            }

            public Builder addAllPorts(
                    Iterable<? extends Integer> values) {
                ensurePortsIsMutable();
                super.addAll(values, ports_);
                onChanged();
                return this;
            }

            /**
             * Resets ports_ to the immutable shared empty list and clears bit 0x00008000 in the
             * same step. Every writer above calls ensurePortsIsMutable before touching ports_,
             * since the empty list cannot be modified.
             */
            public Builder clearPorts() {
                ports_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00008000);
                onChanged();
                return this;
            }

            private CChelperB2BProtocolData.DesktopInfo desktopInfo_ = CChelperB2BProtocolData.DesktopInfo.getDefaultInstance();
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.DesktopInfo, CChelperB2BProtocolData.DesktopInfo.Builder, CChelperB2BProtocolData.DesktopInfoOrBuilder> desktopInfoBuilder_;

            @Override
            public boolean hasDesktopInfo() {
                return ((bitField0_ & 0x00010000) == 0x00010000);
            }

            @Override
            public CChelperB2BProtocolData.DesktopInfo getDesktopInfo() {
                if (desktopInfoBuilder_ == null) {
                    return desktopInfo_;
                } else {
                    return desktopInfoBuilder_.getMessage();
                }
            }

            /**
             * Null is rejected here only on the plain path. In builder mode the value goes
             * straight to setMessage.
             */
            public Builder setDesktopInfo(CChelperB2BProtocolData.DesktopInfo value) {
                if (desktopInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    desktopInfo_ = value;
                    onChanged();
                } else {
                    desktopInfoBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00010000;
                return this;
            }

            /**
             * builderForValue is built at call time, so later edits to it do not show up in this
             * field. build() fails if required fields of the value are missing.
             */
            public Builder setDesktopInfo(
                    CChelperB2BProtocolData.DesktopInfo.Builder builderForValue) {
                if (desktopInfoBuilder_ == null) {
                    desktopInfo_ = builderForValue.build();
                    onChanged();
                } else {
                    desktopInfoBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00010000;
                return this;
            }

            /**
             * Merges field by field only when a value is already set and is not the shared default
             * instance, compared by reference. Otherwise the incoming message replaces the current
             * one. buildPartial keeps the merged result without checking required fields. In
             * builder mode the nested builder does the merge.
             */
            public Builder mergeDesktopInfo(CChelperB2BProtocolData.DesktopInfo value) {
                if (desktopInfoBuilder_ == null) {
                    if (((bitField0_ & 0x00010000) == 0x00010000) &&
                            desktopInfo_ != CChelperB2BProtocolData.DesktopInfo.getDefaultInstance()) {
                        desktopInfo_ =
                                CChelperB2BProtocolData.DesktopInfo.newBuilder(desktopInfo_).mergeFrom(value).buildPartial();
                    } else {
                        desktopInfo_ = value;
                    }
                    onChanged();
                } else {
                    desktopInfoBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00010000;
                return this;
            }

            /**
             * Resets to the default instance and clears the presence bit, so hasDesktopInfo is
             * false afterwards. In builder mode the nested builder is cleared in place rather than
             * replaced.
             */
            public Builder clearDesktopInfo() {
                if (desktopInfoBuilder_ == null) {
                    desktopInfo_ = CChelperB2BProtocolData.DesktopInfo.getDefaultInstance();
                    onChanged();
                } else {
                    desktopInfoBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00010000);
                return this;
            }

            /**
             * Sets the presence bit before handing out the nested builder, because edits made
             * through it never touch this builder's bitField0_. Calling this moves the field into
             * builder mode for good.
             */
            public CChelperB2BProtocolData.DesktopInfo.Builder getDesktopInfoBuilder() {
                bitField0_ |= 0x00010000;
                onChanged();
                return getDesktopInfoFieldBuilder().getBuilder();
            }

            @Override
            public CChelperB2BProtocolData.DesktopInfoOrBuilder getDesktopInfoOrBuilder() {
                if (desktopInfoBuilder_ != null) {
                    return desktopInfoBuilder_.getMessageOrBuilder();
                } else {
                    return desktopInfo_;
                }
            }

            /**
             * Switches desktopInfo to builder mode on first use. The current message seeds the
             * SingleFieldBuilder, and desktopInfo_ is then nulled. No method here sets
             * desktopInfoBuilder_ back to null, so the null check in each accessor decides which
             * storage is live.
             */
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.DesktopInfo, CChelperB2BProtocolData.DesktopInfo.Builder, CChelperB2BProtocolData.DesktopInfoOrBuilder>
            getDesktopInfoFieldBuilder() {
                if (desktopInfoBuilder_ == null) {
                    // isClean() and the parent link let the nested builder report its edits back
                    // to this builder.
                    desktopInfoBuilder_ = new SingleFieldBuilder<
                            CChelperB2BProtocolData.DesktopInfo, CChelperB2BProtocolData.DesktopInfo.Builder, CChelperB2BProtocolData.DesktopInfoOrBuilder>(
                            getDesktopInfo(),
                            getParentForChildren(),
                            isClean());
                    // Nulling the plain reference leaves one owner of the value. Reading
                    // desktopInfo_ after this point would miss edits made through the nested
                    // builder.
                    desktopInfo_ = null;
                }
                return desktopInfoBuilder_;
            }

            private CChelperB2BProtocolData.DsEvent desktopEvent_ = CChelperB2BProtocolData.DsEvent.getDefaultInstance();
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.DsEvent, CChelperB2BProtocolData.DsEvent.Builder, CChelperB2BProtocolData.DsEventOrBuilder> desktopEventBuilder_;

            @Override
            public boolean hasDesktopEvent() {
                return ((bitField0_ & 0x00020000) == 0x00020000);
            }

            @Override
            public CChelperB2BProtocolData.DsEvent getDesktopEvent() {
                if (desktopEventBuilder_ == null) {
                    return desktopEvent_;
                } else {
                    return desktopEventBuilder_.getMessage();
                }
            }

            public Builder setDesktopEvent(CChelperB2BProtocolData.DsEvent value) {
                if (desktopEventBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    desktopEvent_ = value;
                    onChanged();
                } else {
                    desktopEventBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00020000;
                return this;
            }

            public Builder setDesktopEvent(
                    CChelperB2BProtocolData.DsEvent.Builder builderForValue) {
                if (desktopEventBuilder_ == null) {
                    desktopEvent_ = builderForValue.build();
                    onChanged();
                } else {
                    desktopEventBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00020000;
                return this;
            }

            /**
             * Same rule as mergeDesktopInfo: merge only into a set, non-default value, else
             * replace, and mark the field present either way.
             */
            public Builder mergeDesktopEvent(CChelperB2BProtocolData.DsEvent value) {
                if (desktopEventBuilder_ == null) {
                    if (((bitField0_ & 0x00020000) == 0x00020000) &&
                            desktopEvent_ != CChelperB2BProtocolData.DsEvent.getDefaultInstance()) {
                        desktopEvent_ =
                                CChelperB2BProtocolData.DsEvent.newBuilder(desktopEvent_).mergeFrom(value).buildPartial();
                    } else {
                        desktopEvent_ = value;
                    }
                    onChanged();
                } else {
                    desktopEventBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00020000;
                return this;
            }

            public Builder clearDesktopEvent() {
                if (desktopEventBuilder_ == null) {
                    desktopEvent_ = CChelperB2BProtocolData.DsEvent.getDefaultInstance();
                    onChanged();
                } else {
                    desktopEventBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00020000);
                return this;
            }

            public CChelperB2BProtocolData.DsEvent.Builder getDesktopEventBuilder() {
                bitField0_ |= 0x00020000;
                onChanged();
                return getDesktopEventFieldBuilder().getBuilder();
            }

            @Override
            public CChelperB2BProtocolData.DsEventOrBuilder getDesktopEventOrBuilder() {
                if (desktopEventBuilder_ != null) {
                    return desktopEventBuilder_.getMessageOrBuilder();
                } else {
                    return desktopEvent_;
                }
            }

            private SingleFieldBuilder<
                    CChelperB2BProtocolData.DsEvent, CChelperB2BProtocolData.DsEvent.Builder, CChelperB2BProtocolData.DsEventOrBuilder>
            getDesktopEventFieldBuilder() {
                if (desktopEventBuilder_ == null) {
                    desktopEventBuilder_ = new SingleFieldBuilder<
                            CChelperB2BProtocolData.DsEvent, CChelperB2BProtocolData.DsEvent.Builder, CChelperB2BProtocolData.DsEventOrBuilder>(
                            getDesktopEvent(),
                            getParentForChildren(),
                            isClean());
                    desktopEvent_ = null;
                }
                return desktopEventBuilder_;
            }

            /**
             * Starts as the immutable shared empty list; bit 0x00040000 records when it has been
             * replaced by an owned copy.
             */
            private List<CChelperB2BProtocolData.Provider> providers_ = java.util.Collections.emptyList();
            private RepeatedFieldBuilder<
                    CChelperB2BProtocolData.Provider, CChelperB2BProtocolData.Provider.Builder, CChelperB2BProtocolData.ProviderOrBuilder> providersBuilder_;

            /**
             * Copy-on-write guard. Here bit 0x00040000 means providers_ is an ArrayList owned by
             * this builder, not that providers are present. Until the bit is set, providers_ may
             * be the shared empty list and must not be written. The first addProviders call copies
             * the current elements into a new list and sets the bit; later calls write in place.
             */
            private void ensureProvidersIsMutable() {
                if (!((bitField0_ & 0x00040000) == 0x00040000)) {
                    providers_ = new ArrayList<CChelperB2BProtocolData.Provider>(providers_);
                    bitField0_ |= 0x00040000;
                }
            }

            /**
             * Returns an unmodifiable view so callers cannot skip onChanged or the copy-on-write
             * guard. The view follows later writes to the same list, but not a list that replaces
             * it.
             */
            @Override
            public List<CChelperB2BProtocolData.Provider> getProvidersList() {
                if (providersBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(providers_);
                } else {
                    return providersBuilder_.getMessageList();
                }
            }

            @Override
            public int getProvidersCount() {
                if (providersBuilder_ == null) {
                    return providers_.size();
                } else {
                    return providersBuilder_.getCount();
                }
            }

            @Override
            public CChelperB2BProtocolData.Provider getProviders(int index) {
                if (providersBuilder_ == null) {
                    return providers_.get(index);
                } else {
                    return providersBuilder_.getMessage(index);
                }
            }

            public Builder setProviders(
                    int index, CChelperB2BProtocolData.Provider value) {
                if (providersBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureProvidersIsMutable();
                    providers_.set(index, value);
                    onChanged();
                } else {
                    providersBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setProviders(
                    int index, CChelperB2BProtocolData.Provider.Builder builderForValue) {
                if (providersBuilder_ == null) {
                    ensureProvidersIsMutable();
                    providers_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    providersBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addProviders(CChelperB2BProtocolData.Provider value) {
                if (providersBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureProvidersIsMutable();
                    providers_.add(value);
                    onChanged();
                } else {
                    providersBuilder_.addMessage(value);
                }
                return this;
            }

            public Builder addProviders(
                    int index, CChelperB2BProtocolData.Provider value) {
                if (providersBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureProvidersIsMutable();
                    providers_.add(index, value);
                    onChanged();
                } else {
                    providersBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addProviders(
                    CChelperB2BProtocolData.Provider.Builder builderForValue) {
                if (providersBuilder_ == null) {
                    ensureProvidersIsMutable();
                    providers_.add(builderForValue.build());
                    onChanged();
                } else {
                    providersBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addProviders(
                    int index, CChelperB2BProtocolData.Provider.Builder builderForValue) {
                if (providersBuilder_ == null) {
                    ensureProvidersIsMutable();
                    providers_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    providersBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllProviders(
                    Iterable<? extends CChelperB2BProtocolData.Provider> values) {
                if (providersBuilder_ == null) {
                    ensureProvidersIsMutable();
                    // Appends each element of values in order; desktopInfo and the other fields
                    // are left untouched.
                    AbstractMessageLite.Builder.addAll(values, providers_);
                    onChanged();
                } else {
                    providersBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * Going back to the shared empty list gives up ownership, so the ownership bit is
             * cleared too and the next write copies again. In builder mode the bit is left alone
             * because the RepeatedFieldBuilder keeps its own list.
             */
            public Builder clearProviders() {
                if (providersBuilder_ == null) {
                    providers_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00040000);
                    onChanged();
                } else {
                    providersBuilder_.clear();
                }
                return this;
            }

            /**
             * Shifts later elements down by one; an index out of range throws.
             */
            public Builder removeProviders(int index) {
                if (providersBuilder_ == null) {
                    ensureProvidersIsMutable();
                    providers_.remove(index);
                    onChanged();
                } else {
                    providersBuilder_.remove(index);
                }
                return this;
            }

            public CChelperB2BProtocolData.Provider.Builder getProvidersBuilder(
                    int index) {
                // Moves providers into builder mode, so later reads go through providersBuilder_.
                return getProvidersFieldBuilder().getBuilder(index);
            }

            @Override
            public CChelperB2BProtocolData.ProviderOrBuilder getProvidersOrBuilder(
                    int index) {
                if (providersBuilder_ == null) {
                    return providers_.get(index);
                } else {
                    return providersBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends CChelperB2BProtocolData.ProviderOrBuilder>
            getProvidersOrBuilderList() {
                if (providersBuilder_ != null) {
                    return providersBuilder_.getMessageOrBuilderList();
                } else {
                    // Same unmodifiable view as getProvidersList, typed as OrBuilder.
                    return java.util.Collections.unmodifiableList(providers_);
                }
            }

            /**
             * Always moves providers into builder mode. The new element starts as the default
             * instance and is appended at the end.
             */
            public CChelperB2BProtocolData.Provider.Builder addProvidersBuilder() {
                return getProvidersFieldBuilder().addBuilder(
                        CChelperB2BProtocolData.Provider.getDefaultInstance());
            }

            /**
             * Like addProvidersBuilder(), but inserts at index.
             */
            public CChelperB2BProtocolData.Provider.Builder addProvidersBuilder(
                    int index) {
                return getProvidersFieldBuilder().addBuilder(
                        index, CChelperB2BProtocolData.Provider.getDefaultInstance());
            }

            public List<CChelperB2BProtocolData.Provider.Builder>
            getProvidersBuilderList() {
                return getProvidersFieldBuilder().getBuilderList();
            }

            /**
             * Passes providers_ and its ownership bit to the RepeatedFieldBuilder, so it knows
             * whether it may change that list directly. providers_ is then nulled, and all
             * provider access goes through providersBuilder_ from then on.
             */
            private RepeatedFieldBuilder<
                    CChelperB2BProtocolData.Provider, CChelperB2BProtocolData.Provider.Builder, CChelperB2BProtocolData.ProviderOrBuilder>
            getProvidersFieldBuilder() {
                if (providersBuilder_ == null) {
                    providersBuilder_ = new RepeatedFieldBuilder<
                            CChelperB2BProtocolData.Provider, CChelperB2BProtocolData.Provider.Builder, CChelperB2BProtocolData.ProviderOrBuilder>(
                            providers_,
                            ((bitField0_ & 0x00040000) == 0x00040000),
                            getParentForChildren(),
                            isClean());
                    providers_ = null;
                }
                return providersBuilder_;
            }

            @Override
            public boolean hasSystemInfo() {
                return ((bitField0_ & 0x00080000) == 0x00080000);
            }
        }
    }

}
