package com.zalnolio.cchelper.b2b.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.SingleFieldBuilder;
import java.util.List;

public final class CChelperB2BProtocol {

    /**
     * Read access shared by SignalProtocol and its Builder. Each has* method tells an unset field
     * apart from one holding its default value, since the get* methods return a default instead of
     * null when unset.
     */
    public interface SignalProtocolOrBuilder extends MessageOrBuilder {

        ByteString getDataBytes();

        int getDataInt();

        int getDataLength();

        String getDataString();

        ByteString getDataStringBytes();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsEvent getDesktopEvent();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsEventOrBuilder getDesktopEventOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DesktopInfo getDesktopInfo();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DesktopInfoOrBuilder getDesktopInfoOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DesktopSharedRequest getDsRequest();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DesktopSharedRequestOrBuilder getDsRequestOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent getFileContent();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContentOrBuilder getFileContentOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRequest getFileSendRequest();

        com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRequestOrBuilder getFileSendRequestOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond getFileSendRespond();

        com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespondOrBuilder getFileSendRespondOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferData getFileTransferData();

        com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferDataOrBuilder getFileTransferDataOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin getFileTransferLogin();

        com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginOrBuilder getFileTransferLoginOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginReturn getFileTransferLoginReturn();

        com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginReturnOrBuilder getFileTransferLoginReturnOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify getFileTransferNotify();

        com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotifyOrBuilder getFileTransferNotifyOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File getFiles(int index);

        int getFilesCount();

        List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File> getFilesList();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileOrBuilder getFilesOrBuilder(int index);

        List<? extends com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileOrBuilder> getFilesOrBuilderList();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic getGraphic();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphicOrBuilder getGraphicOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.NetworkInfo getNetworkInfo();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.NetworkInfoOrBuilder getNetworkInfoOrBuilder();

        int getPorts(int index);

        int getPortsCount();

        List<Integer> getPortsList();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLogin getProviderLogin();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLoginOrBuilder getProviderLoginOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLoginRespond getProviderLoginRespond();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLoginRespondOrBuilder getProviderLoginRespondOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.Provider getProviders(int index);

        int getProvidersCount();

        List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.Provider> getProvidersList();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderOrBuilder getProvidersOrBuilder(int index);

        List<? extends com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderOrBuilder> getProvidersOrBuilderList();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.RequestSuccess getRequestSuccess();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.RequestSuccessOrBuilder getRequestSuccessOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.RSA getRsa();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.RSAOrBuilder getRsaOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.SessionServer getSessionServer();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.SessionServerOrBuilder getSessionServerOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.SwitchProvider getSwitchProvider();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.SwitchProviderOrBuilder getSwitchProviderOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.SystemInfo getSystemInfo();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.SystemInfoOrBuilder getSystemInfoOrBuilder();

        int getType();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserLogin getUserLogin();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserLoginOrBuilder getUserLoginOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserLoginRespond getUserLoginRespond();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserLoginRespondOrBuilder getUserLoginRespondOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserRequest getUserRequest();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserRequestOrBuilder getUserRequestOrBuilder();

        int getVersion();

        boolean hasDataBytes();

        boolean hasDataInt();

        boolean hasDataLength();

        boolean hasDataString();

        boolean hasDesktopEvent();

        boolean hasDesktopInfo();

        boolean hasDsRequest();

        boolean hasFileContent();

        boolean hasFileSendRequest();

        boolean hasFileSendRespond();

        boolean hasFileTransferData();

        boolean hasFileTransferLogin();

        boolean hasFileTransferLoginReturn();

        boolean hasFileTransferNotify();

        boolean hasGraphic();

        boolean hasNetworkInfo();

        boolean hasProviderLogin();

        boolean hasProviderLoginRespond();

        boolean hasRequestSuccess();

        boolean hasRsa();

        boolean hasSessionServer();

        boolean hasSwitchProvider();

        boolean hasSystemInfo();

        boolean hasType();

        boolean hasUserLogin();

        boolean hasUserLoginRespond();

        boolean hasUserRequest();

        boolean hasVersion();
    }

    /**
     * Envelope message with many optional sub-messages, plus repeated files, providers and ports.
     */
    public static final class SignalProtocol extends
            GeneratedMessage implements SignalProtocolOrBuilder {

        private com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify fileTransferNotify_;
        /**
         * Presence bits of the built message, one bit per optional field.
         */
        private int bitField0_;
        private com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond fileSendRespond_;

        public static final class Builder extends
                GeneratedMessage.Builder<Builder> implements SignalProtocolOrBuilder {

            /**
             * Presence bits while building. 0x20000000 (bit 29) marks fileSendRespond and
             * 0x40000000 (bit 30) marks fileTransferNotify. A bit is independent of the value, so
             * a field set to the default instance still counts as present.
             */
            private int bitField0_;


            private SingleFieldBuilder<
                    com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespondOrBuilder> fileSendRespondBuilder_;

            /**
             * Starts as the shared default instance, not null. It is nulled only once a field
             * builder takes over.
             */
            private com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond fileSendRespond_ = com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond.getDefaultInstance();

            private com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify fileTransferNotify_ = com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.getDefaultInstance();

            public Builder clearFileSendRespond() {
                if (fileSendRespondBuilder_ == null) {
                    fileSendRespond_ = com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond.getDefaultInstance();
                    onChanged();
                } else {
                    fileSendRespondBuilder_.clear();
                }
                // The bit is cleared after the value is reset, so hasFileSendRespond() is false
                // even though the getter still returns a default instance. On the builder path the
                // field builder is cleared rather than dropped, so builders already handed out
                // stay attached.
                bitField0_ = (bitField0_ & ~0x20000000);
                return this;
            }

            public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond.Builder getFileSendRespondBuilder() {
                // Asking for the nested builder marks the field present even if nothing is set on
                // it. An empty sub-message is then sent.
                bitField0_ |= 0x20000000;
                onChanged();
                return getFileSendRespondFieldBuilder().getBuilder();
            }

            @Override
            public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespondOrBuilder getFileSendRespondOrBuilder() {
                // Returns a live view without building. When a field builder exists, the plain
                // field is null and must not be read.
                if (fileSendRespondBuilder_ != null) {
                    return fileSendRespondBuilder_.getMessageOrBuilder();
                } else {
                    return fileSendRespond_;
                }
            }

            private SingleFieldBuilder<
                    com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespondOrBuilder>
            getFileSendRespondFieldBuilder() {
                if (fileSendRespondBuilder_ == null) {
                    fileSendRespondBuilder_ = new SingleFieldBuilder<
                            com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespondOrBuilder>(
                            getFileSendRespond(),
                            getParentForChildren(),
                            isClean());
                    // From here on the field builder owns the value and fileSendRespond_ stays
                    // null. Every accessor checks the field builder first for this reason.
                    fileSendRespond_ = null;
                }
                return fileSendRespondBuilder_;
            }

            private SingleFieldBuilder<
                    com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotifyOrBuilder> fileTransferNotifyBuilder_;

            @Override
            public boolean hasFileTransferNotify() {
                // Bit 30 of bitField0_. It is set by the set, merge and getBuilder calls and
                // cleared only by clearFileTransferNotify().
                return ((bitField0_ & 0x40000000) == 0x40000000);
            }

            @Override
            public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify getFileTransferNotify() {
                // With a field builder present, this builds its current state on each call instead
                // of returning a stored instance.
                return fileTransferNotifyBuilder_ == null ? fileTransferNotify_ : fileTransferNotifyBuilder_.getMessage();
            }

            public Builder setFileTransferNotify(com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify value) {
                if (fileTransferNotifyBuilder_ == null) {
                    if (value == null) {
                        // Only the direct path checks for null here. The field builder path hands
                        // the value to setMessage.
                        throw new NullPointerException();
                    }
                    fileTransferNotify_ = value;
                    onChanged();
                } else {
                    fileTransferNotifyBuilder_.setMessage(value);
                }
                bitField0_ |= 0x40000000;
                return this;
            }

            public Builder setFileTransferNotify(
                    com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.Builder builderForValue) {
                if (fileTransferNotifyBuilder_ == null) {
                    // build() on the passed builder throws if a required field inside it is
                    // missing. The partial value is never stored.
                    fileTransferNotify_ = builderForValue.build();
                    onChanged();
                } else {
                    fileTransferNotifyBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x40000000;
                return this;
            }

            public Builder mergeFileTransferNotify(com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify value) {
                if (fileTransferNotifyBuilder_ == null) {
                    // A real merge happens only when the field is already present and is not the
                    // shared default instance, compared by reference. Otherwise the incoming value
                    // is stored as is, so the default instance is never copied into. Example: if
                    // the field is unset and value is M, the field becomes M itself.
                    if (((bitField0_ & 0x40000000) == 0x40000000) &&
                            fileTransferNotify_ != com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.getDefaultInstance()) {
                        fileTransferNotify_ =
                                com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.newBuilder(fileTransferNotify_).mergeFrom(value).buildPartial();
                    } else {
                        fileTransferNotify_ = value;
                    }
                    // Tells any parent builder that this one changed. The field builder path does
                    // this on its own.
                    onChanged();
                } else {
                    fileTransferNotifyBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x40000000;
                return this;
            }

            public Builder clearFileTransferNotify() {
                if (fileTransferNotifyBuilder_ == null) {
                    fileTransferNotify_ = com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.getDefaultInstance();
                    onChanged();
                } else {
                    fileTransferNotifyBuilder_.clear();
                }
                // Same rule as clearFileSendRespond(): reset the value, then drop presence.
                bitField0_ = (bitField0_ & ~0x40000000);
                return this;
            }

            public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.Builder getFileTransferNotifyBuilder() {
                // Same side effect as getFileSendRespondBuilder(): the field becomes present even
                // if left empty.
                bitField0_ |= 0x40000000;
                onChanged();
                return getFileTransferNotifyFieldBuilder().getBuilder();
            }

            @Override
            public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotifyOrBuilder getFileTransferNotifyOrBuilder() {
                if (fileTransferNotifyBuilder_ != null) {
                    return fileTransferNotifyBuilder_.getMessageOrBuilder();
                } else {
                    return fileTransferNotify_;
                }
            }

            private SingleFieldBuilder<
                    com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotifyOrBuilder>
            getFileTransferNotifyFieldBuilder() {
                if (fileTransferNotifyBuilder_ == null) {
                    fileTransferNotifyBuilder_ = new SingleFieldBuilder<
                            com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotifyOrBuilder>(
                            getFileTransferNotify(),
                            getParentForChildren(),
                            isClean());
                    // After the handover the field builder is the only holder of the value. Code
                    // that reads fileTransferNotify_ directly past this point sees null.
                    fileTransferNotify_ = null;
                }
                return fileTransferNotifyBuilder_;
            }

        }
    }

}
