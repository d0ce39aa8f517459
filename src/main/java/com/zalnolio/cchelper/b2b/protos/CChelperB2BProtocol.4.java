package com.zalnolio.cchelper.b2b.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import java.util.Collections;
import java.util.List;

public final class CChelperB2BProtocol {
  private static final Descriptors.Descriptor internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_descriptor;

  /**
   * Top-level signalling message. It carries a type, a version, generic data fields, and one
   * optional nested message for each kind of request, reply or event.
   */
  public static final class SignalProtocol extends
      com.google.protobuf.GeneratedMessage
      implements SignalProtocolOrBuilder {

    private java.util.List<Integer> ports_;
    private java.util.List<CChelperB2BProtocolData.Provider> providers_;
    private java.util.List<CChelperB2BProtocolData.File> files_;
    private CChelperFileTransferProtocol.FileTransferNotify fileTransferNotify_;
    /**
     * Presence bits for singular fields only. Repeated fields have no bit here, so these positions
     * differ from the builder's.
     */
    private int bitField0_;
    private CChelperFileTransferProtocol.FileSendRespond fileSendRespond_;
    private CChelperFileTransferProtocol.FileSendRequest fileSendRequest_;
    private CChelperFileTransferProtocol.FileTransferData fileTransferData_;
    private CChelperFileTransferProtocol.FileTransferLoginReturn fileTransferLoginReturn_;
    private CChelperFileTransferProtocol.FileTransferLogin fileTransferLogin_;
    private CChelperB2BProtocolData.FileContent fileContent_;
    private CChelperB2BProtocolData.SessionServer sessionServer_;
    private CChelperB2BProtocolData.SwitchProvider switchProvider_;
    private CChelperB2BProtocolData.NetworkInfo networkInfo_;
    private CChelperB2BProtocolData.SystemInfo systemInfo_;
    private CChelperB2BProtocolData.DsEvent desktopEvent_;
    private CChelperB2BProtocolData.DesktopInfo desktopInfo_;
    private CChelperB2BProtocolData.DesktopSharedRequest dsRequest_;
    private CChelperB2BProtocolData.RSA rsa_;
    private CChelperB2BProtocolData.RequestSuccess requestSuccess_;
    private CChelperB2BProtocolData.UserRequest userRequest_;
    private CChelperB2BProtocolData.UserLoginRespond userLoginRespond_;
    private CChelperB2BProtocolData.UserLogin userLogin_;
    private CChelperB2BProtocolData.ProviderLoginRespond providerLoginRespond_;
    private CChelperB2BProtocolData.ProviderLogin providerLogin_;
    private CChelperB2BProtocolData.DsGraphic graphic_;
    private int dataInt_;
    private ByteString dataBytes_;
    /**
     * Typed as Object, the way protobuf handles string fields, so it can hold either a String or
     * its raw ByteString.
     */
    private Object dataString_;
    private int dataLength_;
    private int version_;
    private int type_;

    /**
     * Mutable builder for SignalProtocol. Singular nested messages and repeated message fields can
     * be edited in place through their field builders.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<SignalProtocol.Builder>
        implements SignalProtocolOrBuilder {
      /**
       * One bit per field, in field order, including repeated fields: ports 0x00008000, providers
       * 0x00040000, files 0x00800000. In the message, bitField0_ has no bits for these.
       */
      private int bitField0_;
      private int dataInt_;
      private SingleFieldBuilder<CChelperB2BProtocolData.DsEvent, CChelperB2BProtocolData.DsEvent.Builder, CChelperB2BProtocolData.DsEventOrBuilder> desktopEventBuilder_;
      private SingleFieldBuilder<CChelperB2BProtocolData.DesktopInfo, CChelperB2BProtocolData.DesktopInfo.Builder, CChelperB2BProtocolData.DesktopInfoOrBuilder> desktopInfoBuilder_;
      private SingleFieldBuilder<CChelperB2BProtocolData.DesktopSharedRequest, CChelperB2BProtocolData.DesktopSharedRequest.Builder, CChelperB2BProtocolData.DesktopSharedRequestOrBuilder> dsRequestBuilder_;
      private SingleFieldBuilder<CChelperB2BProtocolData.FileContent, CChelperB2BProtocolData.FileContent.Builder, CChelperB2BProtocolData.FileContentOrBuilder> fileContentBuilder_;
      private SingleFieldBuilder<CChelperFileTransferProtocol.FileSendRequest, CChelperFileTransferProtocol.FileSendRequest.Builder, CChelperFileTransferProtocol.FileSendRequestOrBuilder> fileSendRequestBuilder_;
      private SingleFieldBuilder<CChelperFileTransferProtocol.FileSendRespond, CChelperFileTransferProtocol.FileSendRespond.Builder, CChelperFileTransferProtocol.FileSendRespondOrBuilder> fileSendRespondBuilder_;
      private SingleFieldBuilder<CChelperFileTransferProtocol.FileTransferData, CChelperFileTransferProtocol.FileTransferData.Builder, CChelperFileTransferProtocol.FileTransferDataOrBuilder> fileTransferDataBuilder_;
      private SingleFieldBuilder<CChelperFileTransferProtocol.FileTransferLogin, CChelperFileTransferProtocol.FileTransferLogin.Builder, CChelperFileTransferProtocol.FileTransferLoginOrBuilder> fileTransferLoginBuilder_;
      private SingleFieldBuilder<CChelperFileTransferProtocol.FileTransferLoginReturn, CChelperFileTransferProtocol.FileTransferLoginReturn.Builder, CChelperFileTransferProtocol.FileTransferLoginReturnOrBuilder> fileTransferLoginReturnBuilder_;
      private SingleFieldBuilder<CChelperFileTransferProtocol.FileTransferNotify, CChelperFileTransferProtocol.FileTransferNotify.Builder, CChelperFileTransferProtocol.FileTransferNotifyOrBuilder> fileTransferNotifyBuilder_;
      private RepeatedFieldBuilder<CChelperB2BProtocolData.File, CChelperB2BProtocolData.File.Builder, CChelperB2BProtocolData.FileOrBuilder> filesBuilder_;

      /**
       * Goes through buildPartial, so a builder with required fields still unset can be cloned
       * without throwing. It has the same side effect on this builder's repeated lists.
       */
      @Override
      public SignalProtocol.Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CChelperB2BProtocol.internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_descriptor;
      }

      @Override
      public SignalProtocol getDefaultInstanceForType() {
        return SignalProtocol.getDefaultInstance();
      }

      /**
       * Same as buildPartial, but a result that fails isInitialized is rejected with an exception
       * instead of being returned.
       */
      @Override
      public SignalProtocol build() {
        SignalProtocol result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Assembles a message without checking required fields. It also changes this builder: each
       * repeated list it shares with the result becomes read-only, and that list's ownership bit
       * is cleared.
       */
      @Override
      public SignalProtocol buildPartial() {
        SignalProtocol result = new SignalProtocol(this);
        // Bits are read from this snapshot while bitField0_ itself may be cleared below for
        // repeated fields. The result gets only presence bits for singular fields, rebuilt in
        // to_bitField0_.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Scalars are copied whether or not their bit is set. An unset field still carries its
        // default, and the bit alone records presence.
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.version_ = version_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.dataLength_ = dataLength_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.dataString_ = dataString_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.dataBytes_ = dataBytes_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.dataInt_ = dataInt_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        // A nested message comes from its field builder when one was created, otherwise from the
        // plain field. The presence bit is set either way from the builder's bit.
        if (graphicBuilder_ == null) {
          result.graphic_ = graphic_;
        } else {
          result.graphic_ = graphicBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        if (providerLoginBuilder_ == null) {
          result.providerLogin_ = providerLogin_;
        } else {
          result.providerLogin_ = providerLoginBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        if (providerLoginRespondBuilder_ == null) {
          result.providerLoginRespond_ = providerLoginRespond_;
        } else {
          result.providerLoginRespond_ = providerLoginRespondBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        if (userLoginBuilder_ == null) {
          result.userLogin_ = userLogin_;
        } else {
          result.userLogin_ = userLoginBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        if (userLoginRespondBuilder_ == null) {
          result.userLoginRespond_ = userLoginRespond_;
        } else {
          result.userLoginRespond_ = userLoginRespondBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        if (userRequestBuilder_ == null) {
          result.userRequest_ = userRequest_;
        } else {
          result.userRequest_ = userRequestBuilder_.build();
        }
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        if (requestSuccessBuilder_ == null) {
          result.requestSuccess_ = requestSuccess_;
        } else {
          result.requestSuccess_ = requestSuccessBuilder_.build();
        }
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        if (rsaBuilder_ == null) {
          result.rsa_ = rsa_;
        } else {
          result.rsa_ = rsaBuilder_.build();
        }
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        if (dsRequestBuilder_ == null) {
          result.dsRequest_ = dsRequest_;
        } else {
          result.dsRequest_ = dsRequestBuilder_.build();
        }
        if (((bitField0_ & 0x00008000) == 0x00008000)) {
          // The list is now shared with the result, so it is wrapped read-only and the bit marking
          // it as the builder's own mutable copy is cleared.
          ports_ = java.util.Collections.unmodifiableList(ports_);
          bitField0_ = (bitField0_ & ~0x00008000);
        }
        result.ports_ = ports_;
        // Repeated fields carry no presence bit in the message, so later bits shift down.
        if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
          to_bitField0_ |= 0x00008000;
        }
        if (desktopInfoBuilder_ == null) {
          result.desktopInfo_ = desktopInfo_;
        } else {
          result.desktopInfo_ = desktopInfoBuilder_.build();
        }
        // After ports, builder bits sit one place above message bits: desktopEvent's builder
        // 0x00020000 becomes message 0x00010000.
        if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
          to_bitField0_ |= 0x00010000;
        }
        if (desktopEventBuilder_ == null) {
          result.desktopEvent_ = desktopEvent_;
        } else {
          result.desktopEvent_ = desktopEventBuilder_.build();
        }
        // Repeated message fields use either the plain list or providersBuilder_, never both. When
        // the field builder exists, its list wins.
        if (providersBuilder_ == null) {
          if (((bitField0_ & 0x00040000) == 0x00040000)) {
            providers_ = java.util.Collections.unmodifiableList(providers_);
            bitField0_ = (bitField0_ & ~0x00040000);
          }
          result.providers_ = providers_;
        } else {
          result.providers_ = providersBuilder_.build();
        }
        // Providers take another builder-only bit, so the gap grows to two places: systemInfo's
        // builder 0x00080000 becomes message 0x00020000.
        if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
          to_bitField0_ |= 0x00020000;
        }
        if (systemInfoBuilder_ == null) {
          result.systemInfo_ = systemInfo_;
        } else {
          result.systemInfo_ = systemInfoBuilder_.build();
        }
        if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
          to_bitField0_ |= 0x00040000;
        }
        if (networkInfoBuilder_ == null) {
          result.networkInfo_ = networkInfo_;
        } else {
          result.networkInfo_ = networkInfoBuilder_.build();
        }
        if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
          to_bitField0_ |= 0x00080000;
        }
        if (switchProviderBuilder_ == null) {
          result.switchProvider_ = switchProvider_;
        } else {
          result.switchProvider_ = switchProviderBuilder_.build();
        }
        if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
          to_bitField0_ |= 0x00100000;
        }
        if (sessionServerBuilder_ == null) {
          result.sessionServer_ = sessionServer_;
        } else {
          result.sessionServer_ = sessionServerBuilder_.build();
        }
        if (filesBuilder_ == null) {
          if (((bitField0_ & 0x00800000) == 0x00800000)) {
            files_ = java.util.Collections.unmodifiableList(files_);
            bitField0_ = (bitField0_ & ~0x00800000);
          }
          result.files_ = files_;
        } else {
          result.files_ = filesBuilder_.build();
        }
        // Files take a third builder-only bit, so the gap is now three places: fileContent's
        // builder 0x01000000 becomes message 0x00200000, and fileTransferNotify's 0x40000000
        // becomes 0x08000000.
        if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
          to_bitField0_ |= 0x00200000;
        }
        if (fileContentBuilder_ == null) {
          result.fileContent_ = fileContent_;
        } else {
          result.fileContent_ = fileContentBuilder_.build();
        }
        if (((from_bitField0_ & 0x02000000) == 0x02000000)) {
          to_bitField0_ |= 0x00400000;
        }
        if (fileTransferLoginBuilder_ == null) {
          result.fileTransferLogin_ = fileTransferLogin_;
        } else {
          result.fileTransferLogin_ = fileTransferLoginBuilder_.build();
        }
        if (((from_bitField0_ & 0x04000000) == 0x04000000)) {
          to_bitField0_ |= 0x00800000;
        }
        if (fileTransferLoginReturnBuilder_ == null) {
          result.fileTransferLoginReturn_ = fileTransferLoginReturn_;
        } else {
          result.fileTransferLoginReturn_ = fileTransferLoginReturnBuilder_.build();
        }
        if (((from_bitField0_ & 0x08000000) == 0x08000000)) {
          to_bitField0_ |= 0x01000000;
        }
        if (fileTransferDataBuilder_ == null) {
          result.fileTransferData_ = fileTransferData_;
        } else {
          result.fileTransferData_ = fileTransferDataBuilder_.build();
        }
        if (((from_bitField0_ & 0x10000000) == 0x10000000)) {
          to_bitField0_ |= 0x02000000;
        }
        if (fileSendRequestBuilder_ == null) {
          result.fileSendRequest_ = fileSendRequest_;
        } else {
          result.fileSendRequest_ = fileSendRequestBuilder_.build();
        }
        if (((from_bitField0_ & 0x20000000) == 0x20000000)) {
          to_bitField0_ |= 0x04000000;
        }
        if (fileSendRespondBuilder_ == null) {
          result.fileSendRespond_ = fileSendRespond_;
        } else {
          result.fileSendRespond_ = fileSendRespondBuilder_.build();
        }
        if (((from_bitField0_ & 0x40000000) == 0x40000000)) {
          to_bitField0_ |= 0x08000000;
        }
        if (fileTransferNotifyBuilder_ == null) {
          result.fileTransferNotify_ = fileTransferNotify_;
        } else {
          result.fileTransferNotify_ = fileTransferNotifyBuilder_.build();
        }
        // Presence bits are assigned only after every field is copied, and onBuilt runs last, once
        // the result is complete.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * A SignalProtocol takes the typed merge. Any other message falls back to the generic
       * descriptor-driven merge in the superclass.
       */
      @Override
      public SignalProtocol.Builder mergeFrom(Message other) {
        if (other instanceof SignalProtocol) {
          return mergeFrom((SignalProtocol) other);
        }
        super.mergeFrom(other);
        return this;
      }
    }
  }
}
