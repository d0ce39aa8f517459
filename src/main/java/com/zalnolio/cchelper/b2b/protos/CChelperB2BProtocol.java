package com.zalnolio.cchelper.b2b.protos;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder for the SignalProtocol message and the static descriptor data its reflection
 * accessors read.
 */
public final class CChelperB2BProtocol {
    private static final Descriptors.Descriptor internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_descriptor;
    /**
     * Not final. Reflection calls reach it through ensureFieldAccessorsInitialized in
     * internalGetFieldAccessorTable, which binds the accessors to SignalProtocol and its Builder.
     */
    private static GeneratedMessage.FieldAccessorTable internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_fieldAccessorTable;

    /**
     * One message type holding the type, version and length header fields, some raw data fields,
     * many optional sub-messages, and three repeated fields (ports, providers, files). Which
     * fields were present is recorded in bitField0_.
     */
    public static final class SignalProtocol extends GeneratedMessage implements SignalProtocolOrBuilder {
        private List<Integer> ports_;
        private List<CChelperB2BProtocolData.Provider> providers_;
        private List<CChelperB2BProtocolData.File> files_;
        private final UnknownFieldSet unknownFields;
        private CChelperFileTransferProtocol.FileTransferNotify fileTransferNotify_;
        /**
         * Presence bits for the singular fields, numbered in field order and skipping the repeated
         * ones. type is 0x1, graphic (field 7) is 0x40, desktopInfo (field 17) is 0x8000, and
         * fileTransferNotify (field 31) is 0x8000000.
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
         * Typed Object so it can hold either form of the string. The parser below always stores
         * the raw ByteString read off the wire.
         */
        private Object dataString_;
        private int dataLength_;
        private int version_;
        private int type_;

        // Reads each tagged field from the stream into place; repeated fields are frozen once parsing ends.
        private SignalProtocol(CodedInputStream stream, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            // Used as a boolean. It becomes 1 only when the switch falls through, on an
            // end-of-input tag or an unknown field that stops parsing.
            int done = 0;
            // Marks which repeated lists this parse has replaced with its own ArrayList. The bit
            // is the field's zero-based index, so ports (field 16) is 0x8000, providers (field 19)
            // is 0x40000 and files (field 24) is 0x800000. These bits must not be confused with
            // the bitField0_ bits of the same value.
            int mutableFlags = 0;
            parsing: while (true) {
                // Normal exit. Lists built during parsing are wrapped unmodifiable, so the
                // finished message cannot be changed through its getters.
                if (done != 0) {
                    if ((mutableFlags & 0x8000) == 32768) {
                        ports_ = Collections.unmodifiableList(ports_);
                    }
                    if ((mutableFlags & 0x40000) == 262144) {
                        providers_ = Collections.unmodifiableList(providers_);
                    }
                    if ((mutableFlags & 0x800000) == 8388608) {
                        files_ = Collections.unmodifiableList(files_);
                    }
                    // unknownFields is final, so every exit path, normal or thrown, must assign it
                    // exactly once.
                    unknownFields = unknownFieldsBuilder.build();
                    makeExtensionsImmutable();
                    return;
                }
                try {
                    try {
                        // A tag packs the field number and wire type as (number << 3) | type. For
                        // example, 58 = 7 << 3 | 2 is field 7, length-delimited.
                        int readTag = stream.readTag();
                        // These builders are reset to null on every loop pass. A builder is
                        // non-null only when the same sub-message field was already read earlier
                        // in this stream.
                        CChelperFileTransferProtocol.FileTransferNotify.Builder fileTransferNotifyBuilder = null;
                        CChelperFileTransferProtocol.FileSendRespond.Builder fileSendRespondBuilder = null;
                        CChelperFileTransferProtocol.FileSendRequest.Builder fileSendRequestBuilder = null;
                        CChelperFileTransferProtocol.FileTransferData.Builder fileTransferDataBuilder = null;
                        CChelperFileTransferProtocol.FileTransferLoginReturn.Builder fileTransferLoginReturnBuilder = null;
                        CChelperFileTransferProtocol.FileTransferLogin.Builder fileTransferLoginBuilder = null;
                        CChelperB2BProtocolData.FileContent.Builder fileContentBuilder = null;
                        CChelperB2BProtocolData.SessionServer.Builder sessionServerBuilder = null;
                        CChelperB2BProtocolData.SwitchProvider.Builder switchProviderBuilder = null;
                        CChelperB2BProtocolData.NetworkInfo.Builder networkInfoBuilder = null;
                        CChelperB2BProtocolData.SystemInfo.Builder systemInfoBuilder = null;
                        CChelperB2BProtocolData.DsEvent.Builder desktopEventBuilder = null;
                        CChelperB2BProtocolData.DesktopInfo.Builder desktopInfoBuilder = null;
                        CChelperB2BProtocolData.DesktopSharedRequest.Builder dsRequestBuilder = null;
                        CChelperB2BProtocolData.RSA.Builder rsaBuilder = null;
                        CChelperB2BProtocolData.RequestSuccess.Builder requestSuccessBuilder = null;
                        CChelperB2BProtocolData.UserRequest.Builder userRequestBuilder = null;
                        CChelperB2BProtocolData.UserLoginRespond.Builder userLoginRespondBuilder = null;
                        CChelperB2BProtocolData.UserLogin.Builder userLoginBuilder = null;
                        CChelperB2BProtocolData.ProviderLoginRespond.Builder providerLoginRespondBuilder = null;
                        CChelperB2BProtocolData.ProviderLogin.Builder providerLoginBuilder = null;
                        CChelperB2BProtocolData.DsGraphic.Builder graphicBuilder = null;
                        switch (readTag) {
                            // Tag 0 means the input is exhausted. break leaves the switch, and
                            // done is then set.
                            case 0:
                                break;
                            // Scalar fields overwrite, so if a tag repeats, the last value wins
                            // while the presence bit stays set.
                            case 8:
                                bitField0_ |= 1;
                                type_ = stream.readInt32();
                                continue;
                            case 16:
                                bitField0_ |= 2;
                                version_ = stream.readInt32();
                                continue;
                            case 24:
                                bitField0_ |= 4;
                                dataLength_ = stream.readInt32();
                                continue;
                            // Kept as raw bytes, with no UTF-8 check at parse time.
                            case 34:
                                {
                                    ByteString value = stream.readBytes();
                                    bitField0_ |= 8;
                                    dataString_ = value;
                                    continue;
                                }
                            case 42:
                                bitField0_ |= 0x10;
                                dataBytes_ = stream.readBytes();
                                continue;
                            case 48:
                                bitField0_ |= 0x20;
                                dataInt_ = stream.readInt32();
                                continue;
                            // Singular sub-message fields merge rather than overwrite. A second
                            // occurrence of the field is merged into the first through toBuilder()
                            // and mergeFrom(). buildPartial() skips the required-field check, so a
                            // partly filled sub-message is still accepted here.
                            case 58:
                                {
                                    if ((bitField0_ & 0x40) == 64) {
                                        graphicBuilder = graphic_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.DsGraphic graphic = graphic_ = stream.readMessage(CChelperB2BProtocolData.DsGraphic.PARSER,
                                            lite);
                                    if (graphicBuilder != null) {
                                        graphicBuilder.mergeFrom(graphic);
                                        graphic_ = graphicBuilder.buildPartial();
                                    }
                                    // The bit is set after the read, so the check above sees only
                                    // earlier occurrences.
                                    bitField0_ |= 0x40;
                                    continue;
                                }
                            case 66:
                                {
                                    if ((bitField0_ & 0x80) == 128) {
                                        providerLoginBuilder = providerLogin_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.ProviderLogin login = providerLogin_ = stream.readMessage(CChelperB2BProtocolData.ProviderLogin.PARSER,
                                            lite);
                                    if (providerLoginBuilder != null) {
                                        providerLoginBuilder.mergeFrom(login);
                                        providerLogin_ = providerLoginBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x80;
                                    continue;
                                }
                            case 74:
                                {
                                    if ((bitField0_ & 0x100) == 256) {
                                        providerLoginRespondBuilder = providerLoginRespond_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.ProviderLoginRespond respond = providerLoginRespond_ = stream.readMessage(CChelperB2BProtocolData.ProviderLoginRespond.PARSER,
                                            lite);
                                    if (providerLoginRespondBuilder != null) {
                                        providerLoginRespondBuilder.mergeFrom(respond);
                                        providerLoginRespond_ = providerLoginRespondBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x100;
                                    continue;
                                }
                            case 82:
                                {
                                    if ((bitField0_ & 0x200) == 512) {
                                        userLoginBuilder = userLogin_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.UserLogin login = userLogin_ = stream.readMessage(CChelperB2BProtocolData.UserLogin.PARSER,
                                            lite);
                                    if (userLoginBuilder != null) {
                                        userLoginBuilder.mergeFrom(login);
                                        userLogin_ = userLoginBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x200;
                                    continue;
                                }
                            case 90:
                                {
                                    if ((bitField0_ & 0x400) == 1024) {
                                        userLoginRespondBuilder = userLoginRespond_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.UserLoginRespond respond = userLoginRespond_ = stream.readMessage(CChelperB2BProtocolData.UserLoginRespond.PARSER,
                                            lite);
                                    if (userLoginRespondBuilder != null) {
                                        userLoginRespondBuilder.mergeFrom(respond);
                                        userLoginRespond_ = userLoginRespondBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x400;
                                    continue;
                                }
                            case 98:
                                {
                                    if ((bitField0_ & 0x800) == 2048) {
                                        userRequestBuilder = userRequest_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.UserRequest request = userRequest_ = stream.readMessage(CChelperB2BProtocolData.UserRequest.PARSER,
                                            lite);
                                    if (userRequestBuilder != null) {
                                        userRequestBuilder.mergeFrom(request);
                                        userRequest_ = userRequestBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x800;
                                    continue;
                                }
                            case 106:
                                {
                                    if ((bitField0_ & 0x1000) == 4096) {
                                        requestSuccessBuilder = requestSuccess_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.RequestSuccess success = requestSuccess_ = stream.readMessage(CChelperB2BProtocolData.RequestSuccess.PARSER,
                                            lite);
                                    if (requestSuccessBuilder != null) {
                                        requestSuccessBuilder.mergeFrom(success);
                                        requestSuccess_ = requestSuccessBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x1000;
                                    continue;
                                }
                            case 114:
                                {
                                    if ((bitField0_ & 0x2000) == 8192) {
                                        rsaBuilder = rsa_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.RSA rsa = rsa_ = stream.readMessage(CChelperB2BProtocolData.RSA.PARSER,
                                            lite);
                                    if (rsaBuilder != null) {
                                        rsaBuilder.mergeFrom(rsa);
                                        rsa_ = rsaBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x2000;
                                    continue;
                                }
                            case 122:
                                {
                                    if ((bitField0_ & 0x4000) == 16384) {
                                        dsRequestBuilder = dsRequest_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.DesktopSharedRequest request = dsRequest_ = stream.readMessage(CChelperB2BProtocolData.DesktopSharedRequest.PARSER,
                                            lite);
                                    if (dsRequestBuilder != null) {
                                        dsRequestBuilder.mergeFrom(request);
                                        dsRequest_ = dsRequestBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x4000;
                                    continue;
                                }
                            // Unpacked form of field 16 (wire type 0): one varint per tag. The
                            // list is created on the first element.
                            case 128:
                                {
                                    if ((mutableFlags & 0x8000) != 32768) {
                                        ports_ = new ArrayList<>();
                                        mutableFlags |= 0x8000;
                                    }
                                    ports_.add(Integer.valueOf(stream.readInt32()));
                                    continue;
                                }
                            // Packed form of field 16 (130 = 16 << 3 | 2): a length prefix
                            // followed by back-to-back varints. Senders may use either form, and
                            // the two can be mixed in one stream.
                            case 130:
                                {
                                    // Limits reads to the packed run. The previous limit is kept
                                    // so it can be restored afterwards.
                                    int pushLimit = stream.pushLimit(stream.readRawVarint32());
                                    // An empty packed run creates no list, and ports_ keeps
                                    // whatever initFields set.
                                    if ((mutableFlags & 0x8000) != 32768 && stream.getBytesUntilLimit() > 0) {
                                        ports_ = new ArrayList<>();
                                        mutableFlags |= 0x8000;
                                    }
                                    while (true) {
                                        if (stream.getBytesUntilLimit() <= 0) {
                                            // Restores the outer limit before resuming. continue
                                            // parsing skips done = 1, so parsing goes on after the
                                            // run.
                                            stream.popLimit(pushLimit);
                                            continue parsing;
                                        }
                                        ports_.add(Integer.valueOf(stream.readInt32()));
                                    }
                                }
                            // Here 0x8000 tests bitField0_ for desktopInfo, not the ports bit of
                            // mutableFlags.
                            case 138:
                                {
                                    if ((bitField0_ & 0x8000) == 32768) {
                                        desktopInfoBuilder = desktopInfo_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.DesktopInfo info = desktopInfo_ = stream.readMessage(CChelperB2BProtocolData.DesktopInfo.PARSER,
                                            lite);
                                    if (desktopInfoBuilder != null) {
                                        desktopInfoBuilder.mergeFrom(info);
                                        desktopInfo_ = desktopInfoBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x8000;
                                    continue;
                                }
                            case 146:
                                {
                                    if ((bitField0_ & 0x10000) == 65536) {
                                        desktopEventBuilder = desktopEvent_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.DsEvent event = desktopEvent_ = stream.readMessage(CChelperB2BProtocolData.DsEvent.PARSER,
                                            lite);
                                    if (desktopEventBuilder != null) {
                                        desktopEventBuilder.mergeFrom(event);
                                        desktopEvent_ = desktopEventBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x10000;
                                    continue;
                                }
                            // Each occurrence appends one Provider. Repeated message entries are
                            // never merged with each other.
                            case 154:
                                {
                                    if ((mutableFlags & 0x40000) != 262144) {
                                        providers_ = new ArrayList<>();
                                        mutableFlags |= 0x40000;
                                    }
                                    providers_.add(stream.readMessage(CChelperB2BProtocolData.Provider.PARSER, lite));
                                    continue;
                                }
                            case 162:
                                {
                                    if ((bitField0_ & 0x20000) == 131072) {
                                        systemInfoBuilder = systemInfo_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.SystemInfo info = systemInfo_ = stream.readMessage(CChelperB2BProtocolData.SystemInfo.PARSER,
                                            lite);
                                    if (systemInfoBuilder != null) {
                                        systemInfoBuilder.mergeFrom(info);
                                        systemInfo_ = systemInfoBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x20000;
                                    continue;
                                }
                            case 170:
                                {
                                    if ((bitField0_ & 0x40000) == 262144) {
                                        networkInfoBuilder = networkInfo_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.NetworkInfo info = networkInfo_ = stream.readMessage(CChelperB2BProtocolData.NetworkInfo.PARSER,
                                            lite);
                                    if (networkInfoBuilder != null) {
                                        networkInfoBuilder.mergeFrom(info);
                                        networkInfo_ = networkInfoBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x40000;
                                    continue;
                                }
                            case 178:
                                {
                                    if ((bitField0_ & 0x80000) == 524288) {
                                        switchProviderBuilder = switchProvider_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.SwitchProvider provider = switchProvider_ = stream.readMessage(CChelperB2BProtocolData.SwitchProvider.PARSER,
                                            lite);
                                    if (switchProviderBuilder != null) {
                                        switchProviderBuilder.mergeFrom(provider);
                                        switchProvider_ = switchProviderBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x80000;
                                    continue;
                                }
                            case 186:
                                {
                                    if ((bitField0_ & 0x100000) == 1048576) {
                                        sessionServerBuilder = sessionServer_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.SessionServer server = sessionServer_ = stream.readMessage(CChelperB2BProtocolData.SessionServer.PARSER,
                                            lite);
                                    if (sessionServerBuilder != null) {
                                        sessionServerBuilder.mergeFrom(server);
                                        sessionServer_ = sessionServerBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x100000;
                                    continue;
                                }
                            // Each occurrence appends one File. Order on the wire is kept.
                            case 194:
                                {
                                    if ((mutableFlags & 0x800000) != 8388608) {
                                        files_ = new ArrayList<>();
                                        mutableFlags |= 0x800000;
                                    }
                                    files_.add(stream.readMessage(CChelperB2BProtocolData.File.PARSER, lite));
                                    continue;
                                }
                            case 202:
                                {
                                    if ((bitField0_ & 0x200000) == 2097152) {
                                        fileContentBuilder = fileContent_.toBuilder();
                                    }
                                    CChelperB2BProtocolData.FileContent content = fileContent_ = stream.readMessage(CChelperB2BProtocolData.FileContent.PARSER,
                                            lite);
                                    if (fileContentBuilder != null) {
                                        fileContentBuilder.mergeFrom(content);
                                        fileContent_ = fileContentBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x200000;
                                    continue;
                                }
                            case 210:
                                {
                                    if ((bitField0_ & 0x400000) == 4194304) {
                                        fileTransferLoginBuilder = fileTransferLogin_.toBuilder();
                                    }
                                    CChelperFileTransferProtocol.FileTransferLogin login = fileTransferLogin_ = stream.readMessage(CChelperFileTransferProtocol.FileTransferLogin.PARSER,
                                            lite);
                                    if (fileTransferLoginBuilder != null) {
                                        fileTransferLoginBuilder.mergeFrom(login);
                                        fileTransferLogin_ = fileTransferLoginBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x400000;
                                    continue;
                                }
                            case 218:
                                {
                                    if ((bitField0_ & 0x800000) == 8388608) {
                                        fileTransferLoginReturnBuilder = fileTransferLoginReturn_.toBuilder();
                                    }
                                    CChelperFileTransferProtocol.FileTransferLoginReturn loginReturn = fileTransferLoginReturn_ = stream.readMessage(CChelperFileTransferProtocol.FileTransferLoginReturn.PARSER,
                                            lite);
                                    if (fileTransferLoginReturnBuilder != null) {
                                        fileTransferLoginReturnBuilder.mergeFrom(loginReturn);
                                        fileTransferLoginReturn_ = fileTransferLoginReturnBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x800000;
                                    continue;
                                }
                            case 226:
                                {
                                    if ((bitField0_ & 0x1000000) == 16777216) {
                                        fileTransferDataBuilder = fileTransferData_.toBuilder();
                                    }
                                    CChelperFileTransferProtocol.FileTransferData data = fileTransferData_ = stream.readMessage(CChelperFileTransferProtocol.FileTransferData.PARSER,
                                            lite);
                                    if (fileTransferDataBuilder != null) {
                                        fileTransferDataBuilder.mergeFrom(data);
                                        fileTransferData_ = fileTransferDataBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x1000000;
                                    continue;
                                }
                            case 234:
                                {
                                    if ((bitField0_ & 0x2000000) == 33554432) {
                                        fileSendRequestBuilder = fileSendRequest_.toBuilder();
                                    }
                                    CChelperFileTransferProtocol.FileSendRequest request = fileSendRequest_ = stream.readMessage(CChelperFileTransferProtocol.FileSendRequest.PARSER,
                                            lite);
                                    if (fileSendRequestBuilder != null) {
                                        fileSendRequestBuilder.mergeFrom(request);
                                        fileSendRequest_ = fileSendRequestBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x2000000;
                                    continue;
                                }
                            case 242:
                                {
                                    if ((bitField0_ & 0x4000000) == 67108864) {
                                        fileSendRespondBuilder = fileSendRespond_.toBuilder();
                                    }
                                    CChelperFileTransferProtocol.FileSendRespond respond = fileSendRespond_ = stream.readMessage(CChelperFileTransferProtocol.FileSendRespond.PARSER,
                                            lite);
                                    if (fileSendRespondBuilder != null) {
                                        fileSendRespondBuilder.mergeFrom(respond);
                                        fileSendRespond_ = fileSendRespondBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x4000000;
                                    continue;
                                }
                            case 250:
                                {
                                    if ((bitField0_ & 0x8000000) == 134217728) {
                                        fileTransferNotifyBuilder = fileTransferNotify_.toBuilder();
                                    }
                                    CChelperFileTransferProtocol.FileTransferNotify notify = fileTransferNotify_ = stream.readMessage(CChelperFileTransferProtocol.FileTransferNotify.PARSER,
                                            lite);
                                    if (fileTransferNotifyBuilder != null) {
                                        fileTransferNotifyBuilder.mergeFrom(notify);
                                        fileTransferNotify_ = fileTransferNotifyBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x8000000;
                                    continue;
                                }
                            // Tags not listed above are kept in unknownFieldsBuilder, so they are
                            // preserved rather than dropped.
                            default:
                                // A false return ends parsing, the same as tag 0.
                                if (!parseUnknownField(stream, unknownFieldsBuilder, lite, readTag)) {
                                    break;
                                }
                                continue;
                        }
                        // Reached only through a break, never after a continue.
                        done = 1;
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches this partly built message to the exception so callers can
                        // inspect what was read before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        // Stream I/O errors are reported as InvalidProtocolBufferException, so
                        // callers need to handle only one exception type.
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // The failure path repeats the normal-exit freeze. The unfinished message
                    // attached above is this same object, so it must also end up with unmodifiable
                    // lists and assigned unknownFields.
                    if ((mutableFlags & 0x8000) == 32768) {
                        ports_ = Collections.unmodifiableList(ports_);
                    }
                    if ((mutableFlags & 0x40000) == 262144) {
                        providers_ = Collections.unmodifiableList(providers_);
                    }
                    if ((mutableFlags & 0x800000) == 8388608) {
                        files_ = Collections.unmodifiableList(files_);
                    }
                    unknownFields = unknownFieldsBuilder.build();
                    makeExtensionsImmutable();
                    // Rethrows the original exception after cleanup, including ones that the inner
                    // catches did not wrap.
                    throw e;
                }
            }
        }

        /**
         * Static descriptor for SignalProtocol, shared by all instances.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return CChelperB2BProtocol.internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_descriptor;
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            // Binds the reflection accessors to this class and its Builder the first time they are
            // asked for.
            return CChelperB2BProtocol.internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_fieldAccessorTable.ensureFieldAccessorsInitialized(SignalProtocol.class,
                    SignalProtocol.Builder.class);
        }

        @Override
        public Parser<SignalProtocol> getParserForType() {
            // The same PARSER instance serves every message of this type.
            return PARSER;
        }

        @Override
        public boolean hasType() {
            // Bit 0x1 is set only when tag 8 (field 1, varint) was read.
            return (bitField0_ & 1) == 1;
        }

        @Override
        public int getType() {
            // Returns type_ even when hasType() is false. Check hasType() to tell a value that was
            // sent from one that was absent.
            return type_;
        }

        @Override
        public boolean hasVersion() {
            // Bit 0x2 is set only when tag 16 (field 2, varint) was read.
            return (bitField0_ & 2) == 2;
        }
    }
}
