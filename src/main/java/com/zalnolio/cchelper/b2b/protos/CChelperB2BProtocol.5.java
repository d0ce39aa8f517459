package com.zalnolio.cchelper.b2b.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.List;

public final class CChelperB2BProtocol {
  /**
   * Generated protobuf message. Type and version are required; every other field is optional or
   * repeated. Presence of singular fields is tracked in bitField0_.
   */
  public static final class SignalProtocol extends
      com.google.protobuf.GeneratedMessage
      implements SignalProtocolOrBuilder {
    private int bitField0_;
    private int type_;
    private int version_;
    private int dataLength_;
    // Holds either a String or its UTF-8 ByteString form.
    private Object dataString_;
    private ByteString dataBytes_;
    private int dataInt_;
    private com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic graphic_;
    private com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLogin providerLogin_;
    private List<Integer> ports_;
    private List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.Provider> providers_;
    private List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File> files_;

    /**
     * Mutable counterpart of SignalProtocol. Each nested message lives either as a plain value or,
     * once its field builder is requested, inside that field builder.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
        implements SignalProtocolOrBuilder {
      /**
       * The low bits mark presence of singular fields, from 0x01 for type up to 0x80 for
       * providerLogin. The bits used for ports, providers and files instead record whether this
       * builder owns a mutable copy of that list.
       */
      private int bitField0_;

      private int type_;
      private int version_;
      /**
       * An unset dataLength reads as -1, not 0, and clearDataLength restores the same -1. A real
       * length of 0 therefore differs from an absent one even without calling hasDataLength.
       */
      private int dataLength_ = -1;
      private Object dataString_ = "";
      private com.google.protobuf.ByteString dataBytes_ = com.google.protobuf.ByteString.EMPTY;
      private int dataInt_;
      private com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic graphic_ = com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphicOrBuilder> graphicBuilder_;
      private com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLogin providerLogin_ = com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLogin.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLogin, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLogin.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLoginOrBuilder> providerLoginBuilder_;
      private List<Integer> ports_ = java.util.Collections.emptyList();
      private List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.Provider> providers_ =
        java.util.Collections.emptyList();
      private com.google.protobuf.RepeatedFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.Provider, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.Provider.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderOrBuilder> providersBuilder_;
      private List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File> files_ =
        java.util.Collections.emptyList();
      private com.google.protobuf.RepeatedFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileOrBuilder> filesBuilder_;

      public Builder mergeFrom(SignalProtocol other) {
        // This is an identity check. Merging the shared default instance changes nothing, not even
        // unknown fields.
        if (other == SignalProtocol.getDefaultInstance()) return this;
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        if (other.hasDataLength()) {
          setDataLength(other.getDataLength());
        }
        // The stored reference is copied as-is, String or ByteString, so merging never forces a
        // UTF-8 decode or encode.
        if (other.hasDataString()) {
          bitField0_ |= 0x00000008;
          dataString_ = other.dataString_;
          onChanged();
        }
        if (other.hasDataBytes()) {
          setDataBytes(other.getDataBytes());
        }
        if (other.hasDataInt()) {
          setDataInt(other.getDataInt());
        }
        if (other.hasGraphic()) {
          mergeGraphic(other.getGraphic());
        }
        if (other.hasProviderLogin()) {
          mergeProviderLogin(other.getProviderLogin());
        }
        if (other.hasProviderLoginRespond()) {
          mergeProviderLoginRespond(other.getProviderLoginRespond());
        }
        if (other.hasUserLogin()) {
          mergeUserLogin(other.getUserLogin());
        }
        if (other.hasUserLoginRespond()) {
          mergeUserLoginRespond(other.getUserLoginRespond());
        }
        if (other.hasUserRequest()) {
          mergeUserRequest(other.getUserRequest());
        }
        if (other.hasRequestSuccess()) {
          mergeRequestSuccess(other.getRequestSuccess());
        }
        if (other.hasRsa()) {
          mergeRsa(other.getRsa());
        }
        if (other.hasDsRequest()) {
          mergeDsRequest(other.getDsRequest());
        }
        // An empty local list adopts the other list; otherwise the entries are appended.
        if (!other.ports_.isEmpty()) {
          if (ports_.isEmpty()) {
            // This shares the other message's list by reference. Clearing the bit marks the list
            // as not owned, so ensurePortsIsMutable has to copy it before any later add. Without
            // that copy, appending would change the other message.
            ports_ = other.ports_;
            bitField0_ = (bitField0_ & ~0x00008000);
          } else {
            ensurePortsIsMutable();
            ports_.addAll(other.ports_);
          }
          onChanged();
        }
        if (other.hasDesktopInfo()) {
          mergeDesktopInfo(other.getDesktopInfo());
        }
        if (other.hasDesktopEvent()) {
          mergeDesktopEvent(other.getDesktopEvent());
        }
        // Providers are stored in one of two modes. Until a field builder exists they sit in a
        // plain list; after that, the merge goes through providersBuilder_.
        if (providersBuilder_ == null) {
          if (!other.providers_.isEmpty()) {
            if (providers_.isEmpty()) {
              providers_ = other.providers_;
              bitField0_ = (bitField0_ & ~0x00040000);
            } else {
              ensureProvidersIsMutable();
              providers_.addAll(other.providers_);
            }
            onChanged();
          }
        } else {
          if (!other.providers_.isEmpty()) {
            // An empty field builder is discarded so the other list can be shared without copying.
            // It is recreated only when alwaysUseFieldBuilders is set; otherwise plain-list mode
            // resumes.
            if (providersBuilder_.isEmpty()) {
              providersBuilder_.dispose();
              providersBuilder_ = null;
              providers_ = other.providers_;
              bitField0_ = (bitField0_ & ~0x00040000);
              providersBuilder_ =
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getProvidersFieldBuilder() : null;
            } else {
              providersBuilder_.addAllMessages(other.providers_);
            }
          }
        }
        if (other.hasSystemInfo()) {
          mergeSystemInfo(other.getSystemInfo());
        }
        if (other.hasNetworkInfo()) {
          mergeNetworkInfo(other.getNetworkInfo());
        }
        if (other.hasSwitchProvider()) {
          mergeSwitchProvider(other.getSwitchProvider());
        }
        if (other.hasSessionServer()) {
          mergeSessionServer(other.getSessionServer());
        }
        // Files use the same two-mode merge as providers, with bit 0x00800000 tracking ownership
        // of files_.
        if (filesBuilder_ == null) {
          if (!other.files_.isEmpty()) {
            if (files_.isEmpty()) {
              files_ = other.files_;
              bitField0_ = (bitField0_ & ~0x00800000);
            } else {
              ensureFilesIsMutable();
              files_.addAll(other.files_);
            }
            onChanged();
          }
        } else {
          if (!other.files_.isEmpty()) {
            if (filesBuilder_.isEmpty()) {
              filesBuilder_.dispose();
              filesBuilder_ = null;
              files_ = other.files_;
              bitField0_ = (bitField0_ & ~0x00800000);
              filesBuilder_ =
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getFilesFieldBuilder() : null;
            } else {
              filesBuilder_.addAllMessages(other.files_);
            }
          }
        }
        if (other.hasFileContent()) {
          mergeFileContent(other.getFileContent());
        }
        if (other.hasFileTransferLogin()) {
          mergeFileTransferLogin(other.getFileTransferLogin());
        }
        if (other.hasFileTransferLoginReturn()) {
          mergeFileTransferLoginReturn(other.getFileTransferLoginReturn());
        }
        if (other.hasFileTransferData()) {
          mergeFileTransferData(other.getFileTransferData());
        }
        if (other.hasFileSendRequest()) {
          mergeFileSendRequest(other.getFileSendRequest());
        }
        if (other.hasFileSendRespond()) {
          mergeFileSendRespond(other.getFileSendRespond());
        }
        if (other.hasFileTransferNotify()) {
          mergeFileTransferNotify(other.getFileTransferNotify());
        }
        // Unknown fields are merged last, after every known field.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      @java.lang.Override
      public final boolean isInitialized() {
        // Type and version are required; without either, the message is not initialized. Nested
        // messages are checked only when their field is present, and repeated providers and files
        // element by element.
        if (!hasType()) {
          return false;
        }
        if (!hasVersion()) {
          return false;
        }
        if (hasGraphic()) {
          if (!getGraphic().isInitialized()) {
            return false;
          }
        }
        if (hasProviderLogin()) {
          if (!getProviderLogin().isInitialized()) {
            return false;
          }
        }
        if (hasProviderLoginRespond()) {
          if (!getProviderLoginRespond().isInitialized()) {
            return false;
          }
        }
        if (hasUserLogin()) {
          if (!getUserLogin().isInitialized()) {
            return false;
          }
        }
        if (hasUserLoginRespond()) {
          if (!getUserLoginRespond().isInitialized()) {
            return false;
          }
        }
        if (hasUserRequest()) {
          if (!getUserRequest().isInitialized()) {
            return false;
          }
        }
        if (hasRequestSuccess()) {
          if (!getRequestSuccess().isInitialized()) {
            return false;
          }
        }
        if (hasRsa()) {
          if (!getRsa().isInitialized()) {
            return false;
          }
        }
        if (hasDsRequest()) {
          if (!getDsRequest().isInitialized()) {
            return false;
          }
        }
        if (hasDesktopInfo()) {
          if (!getDesktopInfo().isInitialized()) {
            return false;
          }
        }
        if (hasDesktopEvent()) {
          if (!getDesktopEvent().isInitialized()) {
            return false;
          }
        }
        for (int i = 0; i < getProvidersCount(); i++) {
          if (!getProviders(i).isInitialized()) {
            return false;
          }
        }
        if (hasSystemInfo()) {
          if (!getSystemInfo().isInitialized()) {
            return false;
          }
        }
        if (hasNetworkInfo()) {
          if (!getNetworkInfo().isInitialized()) {
            return false;
          }
        }
        if (hasSwitchProvider()) {
          if (!getSwitchProvider().isInitialized()) {
            return false;
          }
        }
        if (hasSessionServer()) {
          if (!getSessionServer().isInitialized()) {
            return false;
          }
        }
        for (int i = 0; i < getFilesCount(); i++) {
          if (!getFiles(i).isInitialized()) {
            return false;
          }
        }
        if (hasFileContent()) {
          if (!getFileContent().isInitialized()) {
            return false;
          }
        }
        if (hasFileTransferLogin()) {
          if (!getFileTransferLogin().isInitialized()) {
            return false;
          }
        }
        if (hasFileTransferLoginReturn()) {
          if (!getFileTransferLoginReturn().isInitialized()) {
            return false;
          }
        }
        if (hasFileTransferData()) {
          if (!getFileTransferData().isInitialized()) {
            return false;
          }
        }
        if (hasFileSendRequest()) {
          if (!getFileSendRequest().isInitialized()) {
            return false;
          }
        }
        if (hasFileSendRespond()) {
          if (!getFileSendRespond().isInitialized()) {
            return false;
          }
        }
        if (hasFileTransferNotify()) {
          if (!getFileTransferNotify().isInitialized()) {
            return false;
          }
        }
        return true;
      }

      @java.lang.Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        SignalProtocol parsedMessage = null;
        try {
          // The parse is partial, so a message without type or version still merges here. Call
          // isInitialized afterwards if the required fields matter.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Keep whatever was parsed before the failure.
          parsedMessage = (SignalProtocol) e.getUnfinishedMessage();
          throw e;
        } finally {
          // This runs whether the parse succeeded or failed. After an
          // InvalidProtocolBufferException, the fields read before the error are already merged
          // into this builder when the exception reaches the caller.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public boolean hasType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getType() {
        return type_;
      }
      public Builder setType(int value) {
        bitField0_ |= 0x00000001;
        type_ = value;
        onChanged();
        return this;
      }
      public Builder clearType() {
        bitField0_ = (bitField0_ & ~0x00000001);
        type_ = 0;
        onChanged();
        return this;
      }

      public boolean hasVersion() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getVersion() {
        return version_;
      }
      public Builder setVersion(int value) {
        bitField0_ |= 0x00000002;
        version_ = value;
        onChanged();
        return this;
      }
      public Builder clearVersion() {
        bitField0_ = (bitField0_ & ~0x00000002);
        version_ = 0;
        onChanged();
        return this;
      }

      public boolean hasDataLength() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getDataLength() {
        return dataLength_;
      }
      public Builder setDataLength(int value) {
        bitField0_ |= 0x00000004;
        dataLength_ = value;
        onChanged();
        return this;
      }
      public Builder clearDataLength() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Clearing restores -1, matching the builder's initial value rather than zero.
        dataLength_ = -1;
        onChanged();
        return this;
      }

      public boolean hasDataString() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * Decodes the stored bytes and caches the string when they are valid UTF-8.
       */
      public java.lang.String getDataString() {
        // Invalid UTF-8 is not cached. Each call decodes it again and returns a string with
        // replacement characters, while the original bytes stay intact for getDataStringBytes.
        Object ref = dataString_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            dataString_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getDataStringBytes() {
        // The string is encoded once and the ByteString is cached in place of the String. The next
        // getDataString decodes it again.
        Object ref = dataString_;
        if (ref instanceof java.lang.String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          dataString_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setDataString(
          java.lang.String value) {
        // Null is rejected here. clearDataString is the way to unset the field.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        dataString_ = value;
        onChanged();
        return this;
      }
      public Builder clearDataString() {
        bitField0_ = (bitField0_ & ~0x00000008);
        // The default is taken from the default instance, so a cleared field reads the same as one
        // never set.
        dataString_ = getDefaultInstance().getDataString();
        onChanged();
        return this;
      }
      public Builder setDataStringBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        dataString_ = value;
        onChanged();
        return this;
      }

      public boolean hasDataBytes() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public com.google.protobuf.ByteString getDataBytes() {
        return dataBytes_;
      }
      public Builder setDataBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        dataBytes_ = value;
        onChanged();
        return this;
      }
      public Builder clearDataBytes() {
        bitField0_ = (bitField0_ & ~0x00000010);
        dataBytes_ = getDefaultInstance().getDataBytes();
        onChanged();
        return this;
      }

      public boolean hasDataInt() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getDataInt() {
        return dataInt_;
      }
      public Builder setDataInt(int value) {
        bitField0_ |= 0x00000020;
        dataInt_ = value;
        onChanged();
        return this;
      }
      public Builder clearDataInt() {
        bitField0_ = (bitField0_ & ~0x00000020);
        dataInt_ = 0;
        onChanged();
        return this;
      }

      public boolean hasGraphic() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic getGraphic() {
        if (graphicBuilder_ == null) {
          return graphic_;
        } else {
          return graphicBuilder_.getMessage();
        }
      }
      public Builder setGraphic(com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic value) {
        // The null check covers only the plain-field path. Once a field builder is in place, the
        // value goes to setMessage instead.
        if (graphicBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          graphic_ = value;
          onChanged();
        } else {
          graphicBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000040;
        return this;
      }
      public Builder setGraphic(
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.Builder builderForValue) {
        if (graphicBuilder_ == null) {
          // build() throws if the passed builder's required fields are missing. The stored value
          // is a snapshot, so later changes to that builder are not seen here.
          graphic_ = builderForValue.build();
          onChanged();
        } else {
          graphicBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000040;
        return this;
      }
      public Builder mergeGraphic(com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic value) {
        if (graphicBuilder_ == null) {
          // Only a present, non-default graphic is merged field by field; otherwise the value
          // replaces it outright. buildPartial keeps a merged result that lacks required nested
          // fields instead of throwing.
          if (((bitField0_ & 0x00000040) == 0x00000040) &&
              graphic_ != com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.getDefaultInstance()) {
            graphic_ =
              com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.newBuilder(graphic_).mergeFrom(value).buildPartial();
          } else {
            graphic_ = value;
          }
          onChanged();
        } else {
          graphicBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000040;
        return this;
      }
      public Builder clearGraphic() {
        if (graphicBuilder_ == null) {
          graphic_ = com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.getDefaultInstance();
          onChanged();
        } else {
          graphicBuilder_.clear();
        }
        // The presence bit is cleared in both modes. An existing field builder stays in place,
        // reset rather than removed.
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.Builder getGraphicBuilder() {
        // Requesting the nested builder marks graphic present, even if nothing is set on it
        // afterwards.
        bitField0_ |= 0x00000040;
        onChanged();
        return getGraphicFieldBuilder().getBuilder();
      }
      /**
       * This gives a read view without building, taken from the field builder once it exists.
       */
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphicOrBuilder getGraphicOrBuilder() {
        if (graphicBuilder_ != null) {
          return graphicBuilder_.getMessageOrBuilder();
        } else {
          return graphic_;
        }
      }
      /**
       * Lazily creates the nested builder; from then on it owns the graphic value.
       */
      private com.google.protobuf.SingleFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphicOrBuilder> 
          getGraphicFieldBuilder() {
        // The field builder is created once. After that, graphic_ is null and every read and write
        // goes through graphicBuilder_. Reading graphic_ directly past this point yields null.
        if (graphicBuilder_ == null) {
          graphicBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphicOrBuilder>(
                  getGraphic(),
                  getParentForChildren(),
                  isClean());
          graphic_ = null;
        }
        return graphicBuilder_;
      }

      public boolean hasProviderLogin() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLogin getProviderLogin() {
        if (providerLoginBuilder_ == null) {
          return providerLogin_;
        } else {
          return providerLoginBuilder_.getMessage();
        }
      }
      public Builder setProviderLogin(com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLogin value) {
        if (providerLoginBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          providerLogin_ = value;
          onChanged();
        } else {
          providerLoginBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000080;
        return this;
      }
    }
  }
}
