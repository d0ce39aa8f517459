package com.zalnolio.cchelper.b2b.protos;
import com.google.protobuf.GeneratedMessage;

public final class CChelperB2BProtocol {
  public static final class SignalProtocol extends GeneratedMessage
      implements SignalProtocolOrBuilder {
    /**
     * Holds presence bits for the message's fields, using the same masks as the Builder's
     * bitField0_.
     */
    private int bitField0_;
    private CChelperB2BProtocolData.SystemInfo systemInfo_;
    private CChelperB2BProtocolData.NetworkInfo networkInfo_;
    private CChelperB2BProtocolData.SwitchProvider switchProvider_;
    private CChelperB2BProtocolData.SessionServer sessionServer_;

    /**
     * Each sub-message lives in exactly one place: the plain field while its field builder is
     * null, and the field builder once one exists.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements CChelperB2BProtocol.SignalProtocolOrBuilder {
      /**
       * Presence bits: 0x00080000 (bit 19) systemInfo, 0x00100000 (bit 20) networkInfo, 0x00200000
       * (bit 21) switchProvider, 0x00400000 (bit 22) sessionServer. Each setter, merger and
       * getXBuilder sets its bit. Only clearX removes it.
       */
      private int bitField0_;
      /**
       * Starting from the default instance means the getter never returns null before a field
       * builder exists, even when the presence bit is unset.
       */
      private CChelperB2BProtocolData.SystemInfo systemInfo_ = CChelperB2BProtocolData.SystemInfo.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          CChelperB2BProtocolData.SystemInfo, CChelperB2BProtocolData.SystemInfo.Builder, CChelperB2BProtocolData.SystemInfoOrBuilder> systemInfoBuilder_;
      private CChelperB2BProtocolData.NetworkInfo networkInfo_ = CChelperB2BProtocolData.NetworkInfo.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          CChelperB2BProtocolData.NetworkInfo, CChelperB2BProtocolData.NetworkInfo.Builder, CChelperB2BProtocolData.NetworkInfoOrBuilder> networkInfoBuilder_;
      private CChelperB2BProtocolData.SwitchProvider switchProvider_ = CChelperB2BProtocolData.SwitchProvider.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          CChelperB2BProtocolData.SwitchProvider, CChelperB2BProtocolData.SwitchProvider.Builder, CChelperB2BProtocolData.SwitchProviderOrBuilder> switchProviderBuilder_;
      private CChelperB2BProtocolData.SessionServer sessionServer_ = CChelperB2BProtocolData.SessionServer.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          CChelperB2BProtocolData.SessionServer, CChelperB2BProtocolData.SessionServer.Builder, CChelperB2BProtocolData.SessionServerOrBuilder> sessionServerBuilder_;

      /**
       * Reads the field builder when one exists, because the plain field has been nulled by then.
       */
      @java.lang.Override
      public CChelperB2BProtocolData.SystemInfo getSystemInfo() {
        if (systemInfoBuilder_ == null) {
          return systemInfo_;
        } else {
          return systemInfoBuilder_.getMessage();
        }
      }
      /**
       * Null is rejected in the plain path. The presence bit is set on both paths, so a set always
       * counts as present.
       */
      public Builder setSystemInfo(CChelperB2BProtocolData.SystemInfo value) {
        if (systemInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          systemInfo_ = value;
          onChanged();
        } else {
          systemInfoBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00080000;
        return this;
      }
      /**
       * Takes a snapshot via build(). Later edits to builderForValue do not show here. build() may
       * throw if the sub-message is incomplete, and the bit is then left unchanged.
       */
      public Builder setSystemInfo(
          CChelperB2BProtocolData.SystemInfo.Builder builderForValue) {
        if (systemInfoBuilder_ == null) {
          systemInfo_ = builderForValue.build();
          onChanged();
        } else {
          systemInfoBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00080000;
        return this;
      }
      /**
       * Merges field by field only when the field is already present and not the shared default
       * instance. Otherwise the incoming value simply replaces it. If the held value has only bit
       * 19 set, merging a value with bit 20 set yields both.
       */
      public Builder mergeSystemInfo(CChelperB2BProtocolData.SystemInfo value) {
        if (systemInfoBuilder_ == null) {
          // This is an identity check against the default instance, not an equality check. A
          // present but empty value that is a distinct object is merged, not replaced.
          if (((bitField0_ & 0x00080000) == 0x00080000) &&
              systemInfo_ != CChelperB2BProtocolData.SystemInfo.getDefaultInstance()) {
            // buildPartial skips the required-field check, so a merge never throws on an
            // incomplete sub-message.
            systemInfo_ =
              CChelperB2BProtocolData.SystemInfo.newBuilder(systemInfo_).mergeFrom(value).buildPartial();
          } else {
            systemInfo_ = value;
          }
          onChanged();
        } else {
          systemInfoBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00080000;
        return this;
      }
      /**
       * Resets to the default instance and drops the presence bit. If a field builder exists, it
       * is kept and cleared in place rather than discarded.
       */
      public Builder clearSystemInfo() {
        if (systemInfoBuilder_ == null) {
          systemInfo_ = CChelperB2BProtocolData.SystemInfo.getDefaultInstance();
          onChanged();
        } else {
          systemInfoBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00080000);
        return this;
      }
      /**
       * Marks the field present and reports a change before any edit is made. Merely fetching this
       * builder makes hasSystemInfo-style checks true, even if the caller changes nothing.
       */
      public CChelperB2BProtocolData.SystemInfo.Builder getSystemInfoBuilder() {
        bitField0_ |= 0x00080000;
        onChanged();
        return getSystemInfoFieldBuilder().getBuilder();
      }
      /**
       * Once a field builder exists, this returns a live view of it rather than an immutable
       * snapshot.
       */
      @java.lang.Override
      public CChelperB2BProtocolData.SystemInfoOrBuilder getSystemInfoOrBuilder() {
        if (systemInfoBuilder_ != null) {
          return systemInfoBuilder_.getMessageOrBuilder();
        } else {
          return systemInfo_;
        }
      }
      // Created on first use; from then on the field builder holds the value instead of systemInfo_.
      private com.google.protobuf.SingleFieldBuilder<
          CChelperB2BProtocolData.SystemInfo, CChelperB2BProtocolData.SystemInfo.Builder, CChelperB2BProtocolData.SystemInfoOrBuilder>
          getSystemInfoFieldBuilder() {
        if (systemInfoBuilder_ == null) {
          // Passing isClean() tells the new field builder whether this builder has already
          // reported a change. Its later edits can then reach the parent through
          // getParentForChildren().
          systemInfoBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              CChelperB2BProtocolData.SystemInfo, CChelperB2BProtocolData.SystemInfo.Builder, CChelperB2BProtocolData.SystemInfoOrBuilder>(
                  getSystemInfo(),
                  getParentForChildren(),
                  isClean());
          // From here on, systemInfoBuilder_ is the single owner of the value. Every accessor
          // checks the field builder first, so this field must stay null.
          systemInfo_ = null;
        }
        return systemInfoBuilder_;
      }

      /**
       * True after any set, merge or getNetworkInfoBuilder call, even when the stored value equals
       * the default. It is false only after clearNetworkInfo or before any of these.
       */
      @java.lang.Override
      public boolean hasNetworkInfo() {
        return ((bitField0_ & 0x00100000) == 0x00100000);
      }
      @java.lang.Override
      public CChelperB2BProtocolData.NetworkInfo getNetworkInfo() {
        if (networkInfoBuilder_ == null) {
          return networkInfo_;
        } else {
          return networkInfoBuilder_.getMessage();
        }
      }
      public Builder setNetworkInfo(CChelperB2BProtocolData.NetworkInfo value) {
        if (networkInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          networkInfo_ = value;
          onChanged();
        } else {
          networkInfoBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00100000;
        return this;
      }
      public Builder setNetworkInfo(
          CChelperB2BProtocolData.NetworkInfo.Builder builderForValue) {
        if (networkInfoBuilder_ == null) {
          networkInfo_ = builderForValue.build();
          onChanged();
        } else {
          networkInfoBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00100000;
        return this;
      }
      /**
       * Same merge rule as systemInfo, keyed on bit 0x00100000.
       */
      public Builder mergeNetworkInfo(CChelperB2BProtocolData.NetworkInfo value) {
        if (networkInfoBuilder_ == null) {
          if (((bitField0_ & 0x00100000) == 0x00100000) &&
              networkInfo_ != CChelperB2BProtocolData.NetworkInfo.getDefaultInstance()) {
            networkInfo_ =
              CChelperB2BProtocolData.NetworkInfo.newBuilder(networkInfo_).mergeFrom(value).buildPartial();
          } else {
            networkInfo_ = value;
          }
          onChanged();
        } else {
          networkInfoBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00100000;
        return this;
      }
      public Builder clearNetworkInfo() {
        if (networkInfoBuilder_ == null) {
          networkInfo_ = CChelperB2BProtocolData.NetworkInfo.getDefaultInstance();
          onChanged();
        } else {
          networkInfoBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00100000);
        return this;
      }
      /**
       * Sets bit 20 before returning the builder, so the field reads as present even if left
       * untouched.
       */
      public CChelperB2BProtocolData.NetworkInfo.Builder getNetworkInfoBuilder() {
        bitField0_ |= 0x00100000;
        onChanged();
        return getNetworkInfoFieldBuilder().getBuilder();
      }
      @java.lang.Override
      public CChelperB2BProtocolData.NetworkInfoOrBuilder getNetworkInfoOrBuilder() {
        if (networkInfoBuilder_ != null) {
          return networkInfoBuilder_.getMessageOrBuilder();
        } else {
          return networkInfo_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          CChelperB2BProtocolData.NetworkInfo, CChelperB2BProtocolData.NetworkInfo.Builder, CChelperB2BProtocolData.NetworkInfoOrBuilder>
          getNetworkInfoFieldBuilder() {
        if (networkInfoBuilder_ == null) {
          networkInfoBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              CChelperB2BProtocolData.NetworkInfo, CChelperB2BProtocolData.NetworkInfo.Builder, CChelperB2BProtocolData.NetworkInfoOrBuilder>(
                  getNetworkInfo(),
                  getParentForChildren(),
                  isClean());
          // The field builder now owns the value. This field must stay null.
          networkInfo_ = null;
        }
        return networkInfoBuilder_;
      }

      @java.lang.Override
      public boolean hasSwitchProvider() {
        return ((bitField0_ & 0x00200000) == 0x00200000);
      }
      @java.lang.Override
      public CChelperB2BProtocolData.SwitchProvider getSwitchProvider() {
        if (switchProviderBuilder_ == null) {
          return switchProvider_;
        } else {
          return switchProviderBuilder_.getMessage();
        }
      }
      public Builder setSwitchProvider(CChelperB2BProtocolData.SwitchProvider value) {
        if (switchProviderBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          switchProvider_ = value;
          onChanged();
        } else {
          switchProviderBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00200000;
        return this;
      }
      public Builder setSwitchProvider(
          CChelperB2BProtocolData.SwitchProvider.Builder builderForValue) {
        if (switchProviderBuilder_ == null) {
          switchProvider_ = builderForValue.build();
          onChanged();
        } else {
          switchProviderBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00200000;
        return this;
      }
      /**
       * Same merge rule as systemInfo, keyed on bit 0x00200000.
       */
      public Builder mergeSwitchProvider(CChelperB2BProtocolData.SwitchProvider value) {
        if (switchProviderBuilder_ == null) {
          if (((bitField0_ & 0x00200000) == 0x00200000) &&
              switchProvider_ != CChelperB2BProtocolData.SwitchProvider.getDefaultInstance()) {
            switchProvider_ =
              CChelperB2BProtocolData.SwitchProvider.newBuilder(switchProvider_).mergeFrom(value).buildPartial();
          } else {
            switchProvider_ = value;
          }
          onChanged();
        } else {
          switchProviderBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00200000;
        return this;
      }
      public Builder clearSwitchProvider() {
        if (switchProviderBuilder_ == null) {
          switchProvider_ = CChelperB2BProtocolData.SwitchProvider.getDefaultInstance();
          onChanged();
        } else {
          switchProviderBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00200000);
        return this;
      }
      /**
       * Sets bit 21 before returning the builder, so the field reads as present even if left
       * untouched.
       */
      public CChelperB2BProtocolData.SwitchProvider.Builder getSwitchProviderBuilder() {
        bitField0_ |= 0x00200000;
        onChanged();
        return getSwitchProviderFieldBuilder().getBuilder();
      }
      @java.lang.Override
      public CChelperB2BProtocolData.SwitchProviderOrBuilder getSwitchProviderOrBuilder() {
        if (switchProviderBuilder_ != null) {
          return switchProviderBuilder_.getMessageOrBuilder();
        } else {
          return switchProvider_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          CChelperB2BProtocolData.SwitchProvider, CChelperB2BProtocolData.SwitchProvider.Builder, CChelperB2BProtocolData.SwitchProviderOrBuilder>
          getSwitchProviderFieldBuilder() {
        if (switchProviderBuilder_ == null) {
          switchProviderBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              CChelperB2BProtocolData.SwitchProvider, CChelperB2BProtocolData.SwitchProvider.Builder, CChelperB2BProtocolData.SwitchProviderOrBuilder>(
                  getSwitchProvider(),
                  getParentForChildren(),
                  isClean());
          // The field builder now owns the value. This field must stay null.
          switchProvider_ = null;
        }
        return switchProviderBuilder_;
      }

      @java.lang.Override
      public boolean hasSessionServer() {
        return ((bitField0_ & 0x00400000) == 0x00400000);
      }
      @java.lang.Override
      public CChelperB2BProtocolData.SessionServer getSessionServer() {
        if (sessionServerBuilder_ == null) {
          return sessionServer_;
        } else {
          return sessionServerBuilder_.getMessage();
        }
      }
      public Builder setSessionServer(CChelperB2BProtocolData.SessionServer value) {
        if (sessionServerBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          sessionServer_ = value;
          onChanged();
        } else {
          sessionServerBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00400000;
        return this;
      }
      public Builder setSessionServer(
          CChelperB2BProtocolData.SessionServer.Builder builderForValue) {
        if (sessionServerBuilder_ == null) {
          sessionServer_ = builderForValue.build();
          onChanged();
        } else {
          sessionServerBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00400000;
        return this;
      }
      /**
       * Same merge rule as systemInfo, keyed on bit 0x00400000.
       */
      public Builder mergeSessionServer(CChelperB2BProtocolData.SessionServer value) {
        if (sessionServerBuilder_ == null) {
          if (((bitField0_ & 0x00400000) == 0x00400000) &&
              sessionServer_ != CChelperB2BProtocolData.SessionServer.getDefaultInstance()) {
            sessionServer_ =
              CChelperB2BProtocolData.SessionServer.newBuilder(sessionServer_).mergeFrom(value).buildPartial();
          } else {
            sessionServer_ = value;
          }
          onChanged();
        } else {
          sessionServerBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00400000;
        return this;
      }
      public Builder clearSessionServer() {
        if (sessionServerBuilder_ == null) {
          sessionServer_ = CChelperB2BProtocolData.SessionServer.getDefaultInstance();
          onChanged();
        } else {
          sessionServerBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00400000);
        return this;
      }
      /**
       * Sets bit 22 before returning the builder, so the field reads as present even if left
       * untouched.
       */
      public CChelperB2BProtocolData.SessionServer.Builder getSessionServerBuilder() {
        bitField0_ |= 0x00400000;
        onChanged();
        return getSessionServerFieldBuilder().getBuilder();
      }
      @java.lang.Override
      public CChelperB2BProtocolData.SessionServerOrBuilder getSessionServerOrBuilder() {
        if (sessionServerBuilder_ != null) {
          return sessionServerBuilder_.getMessageOrBuilder();
        } else {
          return sessionServer_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          CChelperB2BProtocolData.SessionServer, CChelperB2BProtocolData.SessionServer.Builder, CChelperB2BProtocolData.SessionServerOrBuilder>
          getSessionServerFieldBuilder() {
        if (sessionServerBuilder_ == null) {
          sessionServerBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              CChelperB2BProtocolData.SessionServer, CChelperB2BProtocolData.SessionServer.Builder, CChelperB2BProtocolData.SessionServerOrBuilder>(
                  getSessionServer(),
                  getParentForChildren(),
                  isClean());
          // The field builder now owns the value. This field must stay null.
          sessionServer_ = null;
        }
        return sessionServerBuilder_;
      }
    }
  }
}
