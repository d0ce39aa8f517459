/*
 * Defines the protocol buffer message SignalProtocol, whose 31 fields are a required type and
 * version, optional scalar payloads, optional nested messages from two companion schema classes,
 * and repeated ports, providers and files. The outer class's static block builds the schema
 * descriptor from a serialized description plus the two companion descriptors, then derives the
 * reflection accessor table. Incoming bytes pass through PARSER into a private constructor that
 * reads one tag at a time, records presence in a bit mask and freezes its lists. Outgoing data
 * goes through writeTo, which relies on sizes cached by getSerializedSize. Messages are immutable
 * and are assembled with the nested Builder, whose presence bits are laid out differently and are
 * remapped in buildPartial.
 */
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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.MessageOrBuilder;

/**
 * Holder for the schema descriptor and the SignalProtocol message types; everything in it is
 * static, and its static block must finish before any descriptor or reflection call on
 * SignalProtocol can succeed.
 */
public final class CChelperB2BProtocol {
  private CChelperB2BProtocol() {}
  /**
   * Adds nothing to the given registry; callers may still invoke it uniformly with the companion
   * schema classes.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
    /**
     * Descriptor of the first and only message type in this schema, taken by index 0 once the file
     * descriptor is built; both the message and its Builder return it from getDescriptor.
     */
    private static final Descriptors.Descriptor internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_descriptor;
    /**
     * Reflection table that maps descriptor fields to the accessor methods named in the static
     * block; its accessors are resolved lazily on first use through
     * ensureFieldAccessorsInitialized.
     */
    private static GeneratedMessage.FieldAccessorTable internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_fieldAccessorTable;

  /**
   * Returns the file descriptor stored by the assigner callback; it is null only while the static
   * block below is still building it.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Written exactly once, from inside the assigner callback, during class initialization.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema description consumed by the library below; its bytes must stay consistent
    // with the field numbers, wire tags and accessor names used throughout this class, so a hand
    // edit here that is not mirrored everywhere else breaks parsing or reflection.
    java.lang.String[] descriptorData = {
      "\n\031CChelperB2BProtocol.proto\022 com.zalnoli" +
      "o.cchelper.b2b.protos\032\035CChelperB2BProtoc" +
      "olData.proto\032\"CChelperFileTransferProtoc" +
      "ol.proto\"\341\016\n\016SignalProtocol\022\014\n\004type\030\001 \002(" +
      "\005\022\017\n\007version\030\002 \002(\005\022\027\n\013data_length\030\003 \001(\005:" +
      "\002-1\022\023\n\013data_string\030\004 \001(\t\022\022\n\ndata_bytes\030\005" +
      " \001(\014\022\020\n\010data_int\030\006 \001(\005\022<\n\007graphic\030\007 \001(\0132" +
      "+.com.zalnolio.cchelper.b2b.protos.DsGra" +
      "phic\022G\n\016provider_login\030\010 \001(\0132/.com.zalno" +
      "lio.cchelper.b2b.protos.ProviderLogin\022V\n",
      "\026provider_login_respond\030\t \001(\01326.com.zaln" +
      "olio.cchelper.b2b.protos.ProviderLoginRe" +
      "spond\022?\n\nuser_login\030\n \001(\0132+.com.zalnolio" +
      ".cchelper.b2b.protos.UserLogin\022N\n\022user_l" +
      "ogin_respond\030\013 \001(\01322.com.zalnolio.cchelp" +
      "er.b2b.protos.UserLoginRespond\022C\n\014user_r" +
      "equest\030\014 \001(\0132-.com.zalnolio.cchelper.b2b" +
      ".protos.UserRequest\022I\n\017request_success\030\r" +
      " \001(\01320.com.zalnolio.cchelper.b2b.protos." +
      "RequestSuccess\0222\n\003rsa\030\016 \001(\0132%.com.zalnol",
      "io.cchelper.b2b.protos.RSA\022J\n\nds_request" +
      "\030\017 \001(\01326.com.zalnolio.cchelper.b2b.proto" +
      "s.DesktopSharedRequest\022\r\n\005ports\030\020 \003(\005\022C\n" +
      "\014desktop_info\030\021 \001(\0132-.com.zalnolio.cchel" +
      "per.b2b.protos.DesktopInfo\022@\n\rdesktop_ev" +
      "ent\030\022 \001(\0132).com.zalnolio.cchelper.b2b.pr" +
      "otos.DsEvent\022=\n\tproviders\030\023 \003(\0132*.com.za" +
      "lnolio.cchelper.b2b.protos.Provider\022A\n\013s" +
      "ystem_info\030\024 \001(\0132,.com.zalnolio.cchelper" +
      ".b2b.protos.SystemInfo\022C\n\014network_info\030\025",
      " \001(\0132-.com.zalnolio.cchelper.b2b.protos." +
      "NetworkInfo\022I\n\017switch_provider\030\026 \001(\01320.c" +
      "om.zalnolio.cchelper.b2b.protos.SwitchPr" +
      "ovider\022G\n\016session_server\030\027 \001(\0132/.com.zal" +
      "nolio.cchelper.b2b.protos.SessionServer\022" +
      "5\n\005files\030\030 \003(\0132&.com.zalnolio.cchelper.b" +
      "2b.protos.File\022C\n\014file_content\030\031 \001(\0132-.c" +
      "om.zalnolio.cchelper.b2b.protos.FileCont" +
      "ent\022P\n\023file_transfer_login\030\032 \001(\01323.com.z" +
      "alnolio.cchelper.b2b.protos.FileTransfer",
      "Login\022]\n\032file_transfer_login_return\030\033 \001(" +
      "\01329.com.zalnolio.cchelper.b2b.protos.Fil" +
      "eTransferLoginReturn\022N\n\022file_transfer_da" +
      "ta\030\034 \001(\01322.com.zalnolio.cchelper.b2b.pro" +
      "tos.FileTransferData\022L\n\021file_send_reques" +
      "t\030\035 \001(\01321.com.zalnolio.cchelper.b2b.prot" +
      "os.FileSendRequest\022L\n\021file_send_respond\030" +
      "\036 \001(\01321.com.zalnolio.cchelper.b2b.protos" +
      ".FileSendRespond\022R\n\024file_transfer_notify" +
      "\030\037 \001(\01324.com.zalnolio.cchelper.b2b.proto",
      "s.FileTransferNotifyB7\n com.zalnolio.cch" +
      "elper.b2b.protosB\023CChelperB2BProtocol"
    };
    // Callback that the library invokes with the finished root descriptor; storing it is the only
    // way the static field receives a value.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            // No extension registry is returned, because nothing in this schema needs extensions
            // assigned.
            return null;
          }
        };
    // Parses the serialized description and links it against the two dependency descriptors, which
    // must already be loadable because their message types are referenced by many fields here; on
    // success the assigner above runs.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.getDescriptor(),
          com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.getDescriptor(),
        }, assigner);
    // Index 0 selects SignalProtocol, the single message type in this description; adding a
    // message before it would shift this index.
    internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The 31 accessor names are listed in field-number order, 1 for Type through 31 for
    // FileTransferNotify, and each must match a getX/hasX/setX method on the message and Builder
    // or reflection fails when the table is first used.
    internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_descriptor,
        new java.lang.String[] { "Type", "Version", "DataLength", "DataString", "DataBytes", "DataInt", "Graphic", "ProviderLogin", "ProviderLoginRespond", "UserLogin", "UserLoginRespond", "UserRequest", "RequestSuccess", "Rsa", "DsRequest", "Ports", "DesktopInfo", "DesktopEvent", "Providers", "SystemInfo", "NetworkInfo", "SwitchProvider", "SessionServer", "Files", "FileContent", "FileTransferLogin", "FileTransferLoginReturn", "FileTransferData", "FileSendRequest", "FileSendRespond", "FileTransferNotify", });
    // Result is discarded; the call only makes sure the dependency class has finished its own
    // static initialization.
    com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.getDescriptor();
    // Same purpose as the previous line, for the file-transfer dependency.
    com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.getDescriptor();
  }

    /**
     * Read-only contract shared by the immutable message and its Builder, so code that only reads
     * fields can accept either one.
     */
    public interface SignalProtocolOrBuilder extends MessageOrBuilder {

        /**
         * Returns the raw bytes payload; when the field was never set this is the empty ByteString
         * default rather than null.
         */
        ByteString getDataBytes();

        int getDataInt();

        /**
         * Returns -1 when never set, unlike the other integers, which default to 0; check
         * hasDataLength to tell an explicit -1 from an absent value.
         */
        int getDataLength();

        /**
         * Text payload decoded as UTF-8 from what was stored; an unset field yields the empty
         * string.
         */
        String getDataString();

        /**
         * Same text as UTF-8 bytes; this is what is written on the wire for field 4.
         */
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

        /**
         * Indexes the repeated files list and throws IndexOutOfBoundsException for an index
         * outside 0 to getFilesCount() minus one.
         */
        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File getFiles(int index);

        int getFilesCount();

        List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File> getFilesList();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileOrBuilder getFilesOrBuilder(int index);

        List<? extends com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileOrBuilder> getFilesOrBuilderList();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic getGraphic();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphicOrBuilder getGraphicOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.NetworkInfo getNetworkInfo();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.NetworkInfoOrBuilder getNetworkInfoOrBuilder();

        /**
         * Unboxed element of the repeated ports list; indexes outside the list throw
         * IndexOutOfBoundsException.
         */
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

        /**
         * Meaningful only when hasType is true; a missing type reads as 0 and makes the message
         * fail isInitialized.
         */
        int getType();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserLogin getUserLogin();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserLoginOrBuilder getUserLoginOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserLoginRespond getUserLoginRespond();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserLoginRespondOrBuilder getUserLoginRespondOrBuilder();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserRequest getUserRequest();

        com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserRequestOrBuilder getUserRequestOrBuilder();

        int getVersion();

        /**
         * Presence is tracked separately from the value, so bytes explicitly set to the empty
         * ByteString still report true and are still written.
         */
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
     * Immutable message whose field values are fixed once the parsing constructor or
     * Builder.buildPartial returns; nested message fields hold default instances rather than null
     * when absent.
     */
    public static final class SignalProtocol extends GeneratedMessage implements SignalProtocolOrBuilder {
    // Use SignalProtocol.newBuilder() to construct.
    private SignalProtocol(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // Lets the library base class take over what the builder carries; the concrete field values
      // are copied afterwards by buildPartial.
      super(builder);
      // Unknown fields collected by the builder are kept so they are written back out unchanged by
      // writeTo.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance, whose fields are filled later by initFields in the
     * static block at the end of this class; the flag parameter only distinguishes this
     * constructor's signature.
     */
    private SignalProtocol(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty message returned by getDefaultInstance; identity comparisons against it in
     * Builder.mergeFrom rely on there being exactly one.
     */
    private static final SignalProtocol defaultInstance;
    public static SignalProtocol getDefaultInstance() {
      return defaultInstance;
    }

    public SignalProtocol getDefaultInstanceForType() {
      return defaultInstance;
    }
        /**
         * Ports list; after parsing or building it is an unmodifiable or empty list, so it can be
         * returned to callers directly.
         */
        private List<Integer> ports_;
        /**
         * Repeated Provider messages, frozen the same way as the ports list.
         */
        private List<CChelperB2BProtocolData.Provider> providers_;
        /**
         * Repeated File messages, frozen the same way as the ports list.
         */
        private List<CChelperB2BProtocolData.File> files_;
        /**
         * Unknown tags met during parsing, or those carried by the builder, kept so that writeTo
         * can reproduce them.
         */
        private final UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
        private CChelperFileTransferProtocol.FileTransferNotify fileTransferNotify_;
        /**
         * Presence bits of this message: 0x1 through 0x4000 stand for fields 1 to 15, and because
         * the three repeated fields take no bit, desktopInfo is 0x8000, desktopEvent 0x10000 and
         * so on, up to fileTransferNotify at 0x8000000; the Builder's layout differs from this
         * one.
         */
        private int bitField0_;
    /**
     * Field numbers in these constants match the wire tags decoded in the parsing constructor,
     * where the tag equals the field number times 8 plus the wire type.
     */
    public static final int TYPE_FIELD_NUMBER = 1;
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
         * Holds either a String or a ByteString; parsing stores raw bytes and getDataString
         * replaces them with a String once they prove to be valid UTF-8.
         */
        private Object dataString_;
        /**
         * Defaults to -1 through initFields, so an absent length is told apart from a zero length
         * only by the 0x4 presence bit.
         */
        private int dataLength_;
        private int version_;
        private int type_;

        // Reads each tagged field from the stream into place; repeated fields are frozen once parsing ends.
        private SignalProtocol(CodedInputStream stream, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            // Fills every field with its default first, so fields missing from the input still
            // read as defaults rather than null.
            initFields();
            // Collects tags this schema does not know; they are attached to the message whether
            // parsing finishes or fails.
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            // Set to 1 when an end tag, an end-group tag or the end of input ends the loop; the
            // next pass through the loop then freezes state and returns.
            int done = 0;
            // Local ownership bits 0x8000 for ports, 0x40000 for providers and 0x800000 for files,
            // telling whether a fresh ArrayList was made for that field during this parse and must
            // be wrapped as unmodifiable at the end.
            int mutableFlags = 0;
            // The label lets the packed-ports reader jump straight back to reading the next tag
            // from inside its own inner loop.
            parsing: while (true) {
                if (done != 0) {
                    // Only lists that this parse created are wrapped; a list still equal to the
                    // shared empty list from initFields needs no wrapping.
                    if ((mutableFlags & 0x8000) == 32768) {
                        ports_ = Collections.unmodifiableList(ports_);
                    }
                    if ((mutableFlags & 0x40000) == 262144) {
                        providers_ = Collections.unmodifiableList(providers_);
                    }
                    if ((mutableFlags & 0x800000) == 8388608) {
                        files_ = Collections.unmodifiableList(files_);
                    }
                    // Must run before returning, because the message's unknown fields are final in
                    // spirit and nothing else fills them in.
                    unknownFields = unknownFieldsBuilder.build();
                    // Library hook that freezes extension state; this message declares none, so it
                    // only completes the parse contract.
                    makeExtensionsImmutable();
                    return;
                }
                try {
                    try {
                        // Returns 0 at the clean end of input, which the switch treats as the end
                        // of the message.
                        int readTag = stream.readTag();
                        // These builder locals are reset to null on every tag, so a builder exists
                        // only when the same nested field has already appeared earlier in this
                        // input.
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
                        // Each case is a wire tag equal to field number times 8 plus wire type;
                        // for example, field 1 as a varint is 1*8+0 = 8 and field 7 as
                        // length-delimited is 7*8+2 = 58.
                        switch (readTag) {
                            // Tag 0 means the input has no more bytes, so the loop ends normally.
                            case 0:
                                break;
                            // Field 1 varint; a repeated occurrence overwrites the earlier value,
                            // so the last type in the input wins.
                            case 8:
                                bitField0_ |= 1;
                                type_ = stream.readInt32();
                                continue;
                            // Field 2 varint (2*8 = 16); together with type it is one of the two
                            // fields required by isInitialized.
                            case 16:
                                bitField0_ |= 2;
                                version_ = stream.readInt32();
                                continue;
                            // Field 3 varint (3*8 = 24); setting bit 0x4 lets an explicit -1 on
                            // the wire be told apart from the -1 default.
                            case 24:
                                bitField0_ |= 4;
                                dataLength_ = stream.readInt32();
                                continue;
                            // Field 4 length-delimited (4*8+2 = 34); the bytes are kept undecoded
                            // so invalid UTF-8 does not fail the parse, and decoding waits for
                            // getDataString.
                            case 34:
                                {
                                    ByteString value = stream.readBytes();
                                    bitField0_ |= 8;
                                    dataString_ = value;
                                    continue;
                                }
                            // Field 5 length-delimited (5*8+2 = 42); the bytes are stored as read,
                            // with no decoding.
                            case 42:
                                bitField0_ |= 0x10;
                                dataBytes_ = stream.readBytes();
                                continue;
                            // Field 6 varint (6*8 = 48), last occurrence wins.
                            case 48:
                                bitField0_ |= 0x20;
                                dataInt_ = stream.readInt32();
                                continue;
                            // Field 7 length-delimited (7*8+2 = 58); a repeated occurrence is
                            // merged into the earlier value rather than replacing it, matching
                            // protobuf's rule for singular message fields.
                            case 58:
                                {
                                    // Bit 0x40 is set only if an earlier graphic was read, so a
                                    // builder copy of that earlier value is taken for merging.
                                    if ((bitField0_ & 0x40) == 64) {
                                        graphicBuilder = graphic_.toBuilder();
                                    }
                                    // Reads the nested message into the field first; if there was
                                    // no earlier value this is the final result and no merge
                                    // follows.
                                    CChelperB2BProtocolData.DsGraphic graphic = graphic_ = stream.readMessage(CChelperB2BProtocolData.DsGraphic.PARSER,
                                            lite);
                                    // With an earlier value present, the new fields are merged
                                    // over the old ones; buildPartial is used because required
                                    // nested fields are checked later by isInitialized, not during
                                    // parsing.
                                    if (graphicBuilder != null) {
                                        graphicBuilder.mergeFrom(graphic);
                                        graphic_ = graphicBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x40;
                                    continue;
                                }
                            // Field 8 length-delimited (8*8+2 = 66), merged with an earlier
                            // occurrence just like graphic.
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
                            // Field 9 length-delimited (9*8+2 = 74); the presence bit 0x100
                            // doubles as the test for an earlier occurrence to merge with.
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
                            // Field 10 length-delimited (10*8+2 = 82), read with the UserLogin
                            // parser and merged when repeated.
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
                            // Field 11 length-delimited (11*8+2 = 90), presence bit 0x400.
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
                            // Field 12 length-delimited (12*8+2 = 98), presence bit 0x800.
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
                            // Field 13 length-delimited (13*8+2 = 106), presence bit 0x1000.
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
                            // Field 14 length-delimited (14*8+2 = 114), presence bit 0x2000.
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
                            // Field 15 length-delimited (15*8+2 = 122); it is the last field whose
                            // tag fits in one byte, since tags of 128 and up need two varint
                            // bytes.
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
                            // Field 16 in unpacked form (16*8+0 = 128): one varint per tag,
                            // appended to a list created on first use.
                            case 128:
                                {
                                    // The first element replaces the shared empty list with a
                                    // private ArrayList, and the ownership bit makes sure that
                                    // happens only once per parse.
                                    if ((mutableFlags & 0x8000) != 32768) {
                                        ports_ = new ArrayList<>();
                                        mutableFlags |= 0x8000;
                                    }
                                    ports_.add(Integer.valueOf(stream.readInt32()));
                                    continue;
                                }
                            // Field 16 in packed form (16*8+2 = 130): a length prefix followed by
                            // back-to-back varints, all appended to the same list as the unpacked
                            // form, so both encodings may be mixed in one input.
                            case 130:
                                {
                                    // Restricts reads to the packed payload; for example a length
                                    // of 3 holding the varints 5 and 300 (one byte plus two bytes)
                                    // adds two ports before the limit is reached.
                                    int pushLimit = stream.pushLimit(stream.readRawVarint32());
                                    // A zero-length packed payload creates no list, so the field
                                    // stays equal to the shared empty list and needs no freezing.
                                    if ((mutableFlags & 0x8000) != 32768 && stream.getBytesUntilLimit() > 0) {
                                        ports_ = new ArrayList<>();
                                        mutableFlags |= 0x8000;
                                    }
                                    while (true) {
                                        // Restoring the outer limit before resuming is required,
                                        // or later tags would be read against the exhausted packed
                                        // limit.
                                        if (stream.getBytesUntilLimit() <= 0) {
                                            stream.popLimit(pushLimit);
                                            continue parsing;
                                        }
                                        ports_.add(Integer.valueOf(stream.readInt32()));
                                    }
                                }
                            // Field 17 length-delimited (17*8+2 = 138); from here on the message's
                            // presence bits are one position lower than the Builder's, so
                            // desktopInfo uses 0x8000.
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
                            // Field 18 length-delimited (18*8+2 = 146), presence bit 0x10000.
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
                            // Field 19 length-delimited (19*8+2 = 154); each occurrence appends
                            // one Provider, and nothing is merged.
                            case 154:
                                {
                                    if ((mutableFlags & 0x40000) != 262144) {
                                        providers_ = new ArrayList<>();
                                        mutableFlags |= 0x40000;
                                    }
                                    providers_.add(stream.readMessage(CChelperB2BProtocolData.Provider.PARSER, lite));
                                    continue;
                                }
                            // Field 20 length-delimited (20*8+2 = 162), presence bit 0x20000 in
                            // the message layout.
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
                            // Field 21 length-delimited (21*8+2 = 170), presence bit 0x40000.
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
                            // Field 22 length-delimited (22*8+2 = 178), presence bit 0x80000.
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
                            // Field 23 length-delimited (23*8+2 = 186), presence bit 0x100000.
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
                            // Field 24 length-delimited (24*8+2 = 194); each occurrence appends a
                            // File to a list owned through bit 0x800000 of the local flags.
                            case 194:
                                {
                                    if ((mutableFlags & 0x800000) != 8388608) {
                                        files_ = new ArrayList<>();
                                        mutableFlags |= 0x800000;
                                    }
                                    files_.add(stream.readMessage(CChelperB2BProtocolData.File.PARSER, lite));
                                    continue;
                                }
                            // Field 25 length-delimited (25*8+2 = 202), presence bit 0x200000.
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
                            // Field 26 length-delimited (26*8+2 = 210), read with the
                            // file-transfer schema's parser, presence bit 0x400000.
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
                            // Field 27 length-delimited (27*8+2 = 218), presence bit 0x800000.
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
                            // Field 28 length-delimited (28*8+2 = 226), presence bit 0x1000000.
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
                            // Field 29 length-delimited (29*8+2 = 234), presence bit 0x2000000.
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
                            // Field 30 length-delimited (30*8+2 = 242), presence bit 0x4000000.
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
                            // Field 31 length-delimited (31*8+2 = 250), the highest tag handled
                            // here, presence bit 0x8000000.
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
                            // Any other tag, including a known field number sent with a different
                            // wire type, is handed to the unknown-field handler.
                            default:
                                // The handler stores the field and returns true, or returns false
                                // on an end-group tag, which ends this message.
                                if (!parseUnknownField(stream, unknownFieldsBuilder, lite, readTag)) {
                                    break;
                                }
                                continue;
                        }
                        // Reached only through a break, that is on tag 0 or an end-group tag;
                        // every handled field continues the loop instead.
                        done = 1;
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled message so callers such as Builder.mergeFrom
                        // can keep what was read before the error.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        // Plain I/O failures are converted to the protobuf exception type,
                        // carrying the same partial message.
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // Whatever the failure, the lists created so far are frozen and unknown fields
                    // kept, so the partial message handed out is as immutable as a complete one.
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
                    throw e;
                }
            }
        }

        /**
         * Static so the descriptor can be reached without an instance; it reads the field filled
         * by the outer class's static block.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return CChelperB2BProtocol.internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_descriptor;
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            // Resolves the reflective accessors on first use against this class and its Builder,
            // whose method names must match the names given in the static block.
            return CChelperB2BProtocol.internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_fieldAccessorTable.ensureFieldAccessorsInitialized(SignalProtocol.class,
                    SignalProtocol.Builder.class);
        }

    /**
     * Entry point for every static parseFrom overload and for Builder.mergeFrom; it always builds
     * a new message through the parsing constructor.
     */
    public static com.google.protobuf.Parser<SignalProtocol> PARSER =
        new com.google.protobuf.AbstractParser<SignalProtocol>() {
      public SignalProtocol parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Partial parsing: required type and version are not checked here, so missing fields
        // surface only when isInitialized is consulted.
        return new SignalProtocol(input, extensionRegistry);
      }
    };

        @Override
        public Parser<SignalProtocol> getParserForType() {
            return PARSER;
        }

        @Override
        public boolean hasType() {
            // Bit 0x1 is set only when type was read or set, so an explicit type of 0 still counts
            // as present.
            return (bitField0_ & 1) == 1;
        }

        @Override
        public int getType() {
            return type_;
        }

    public static final int VERSION_FIELD_NUMBER = 2;

        @Override
        public boolean hasVersion() {
            return (bitField0_ & 2) == 2;
        }
    /**
     * Returns 0 when absent; check hasVersion before trusting it.
     */
    public int getVersion() {
      return version_;
    }

    public static final int DATA_LENGTH_FIELD_NUMBER = 3;
    /**
     * Uses bit 0x4 of the message layout, which is the same bit the Builder uses for this field.
     */
    public boolean hasDataLength() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getDataLength() {
      return dataLength_;
    }

    public static final int DATA_STRING_FIELD_NUMBER = 4;
    public boolean hasDataString() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * Returns the cached String when there is one, otherwise decodes the stored bytes.
     */
    public String getDataString() {
      java.lang.Object ref = dataString_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        // Caching only valid UTF-8 keeps the original bytes for malformed input, so
        // reserialization writes them back unchanged while each read decodes again with
        // replacement characters.
        if (bs.isValidUtf8()) {
          dataString_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a cached String once and then keeps the bytes in its place; either form yields the
     * same wire bytes.
     */
    public com.google.protobuf.ByteString
        getDataStringBytes() {
      java.lang.Object ref = dataString_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        // Swapping the cached form does not change the observable value, which is why a message
        // that is otherwise immutable may write to this field.
        dataString_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int DATA_BYTES_FIELD_NUMBER = 5;
    public boolean hasDataBytes() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * Returns the stored bytes; when absent this is ByteString.EMPTY from initFields.
     */
    public com.google.protobuf.ByteString getDataBytes() {
      return dataBytes_;
    }

    public static final int DATA_INT_FIELD_NUMBER = 6;
    public boolean hasDataInt() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getDataInt() {
      return dataInt_;
    }

    public static final int GRAPHIC_FIELD_NUMBER = 7;
    public boolean hasGraphic() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * Never null for parsed or default messages, because initFields puts the DsGraphic default
     * instance here; hasGraphic is the only reliable presence test.
     */
    public CChelperB2BProtocolData.DsGraphic getGraphic() {
      return graphic_;
    }
    /**
     * The message itself serves as its own read-only view, so this returns the same object as
     * getGraphic.
     */
    public CChelperB2BProtocolData.DsGraphicOrBuilder getGraphicOrBuilder() {
      return graphic_;
    }

    public static final int PROVIDER_LOGIN_FIELD_NUMBER = 8;
    public boolean hasProviderLogin() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * Returns the ProviderLogin default instance when absent, since the field is reset by
     * initFields before parsing.
     */
    public CChelperB2BProtocolData.ProviderLogin getProviderLogin() {
      return providerLogin_;
    }
    public CChelperB2BProtocolData.ProviderLoginOrBuilder getProviderLoginOrBuilder() {
      return providerLogin_;
    }

    public static final int PROVIDER_LOGIN_RESPOND_FIELD_NUMBER = 9;
    public boolean hasProviderLoginRespond() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public CChelperB2BProtocolData.ProviderLoginRespond getProviderLoginRespond() {
      return providerLoginRespond_;
    }
    public CChelperB2BProtocolData.ProviderLoginRespondOrBuilder getProviderLoginRespondOrBuilder() {
      return providerLoginRespond_;
    }

    public static final int USER_LOGIN_FIELD_NUMBER = 10;
    public boolean hasUserLogin() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public CChelperB2BProtocolData.UserLogin getUserLogin() {
      return userLogin_;
    }
    public CChelperB2BProtocolData.UserLoginOrBuilder getUserLoginOrBuilder() {
      return userLogin_;
    }

    public static final int USER_LOGIN_RESPOND_FIELD_NUMBER = 11;
    public boolean hasUserLoginRespond() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public CChelperB2BProtocolData.UserLoginRespond getUserLoginRespond() {
      return userLoginRespond_;
    }
    public CChelperB2BProtocolData.UserLoginRespondOrBuilder getUserLoginRespondOrBuilder() {
      return userLoginRespond_;
    }

    public static final int USER_REQUEST_FIELD_NUMBER = 12;
    public boolean hasUserRequest() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public CChelperB2BProtocolData.UserRequest getUserRequest() {
      return userRequest_;
    }
    public CChelperB2BProtocolData.UserRequestOrBuilder getUserRequestOrBuilder() {
      return userRequest_;
    }

    public static final int REQUEST_SUCCESS_FIELD_NUMBER = 13;
    public boolean hasRequestSuccess() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    public CChelperB2BProtocolData.RequestSuccess getRequestSuccess() {
      return requestSuccess_;
    }
    public CChelperB2BProtocolData.RequestSuccessOrBuilder getRequestSuccessOrBuilder() {
      return requestSuccess_;
    }

    public static final int RSA_FIELD_NUMBER = 14;
    public boolean hasRsa() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    public CChelperB2BProtocolData.RSA getRsa() {
      return rsa_;
    }
    public CChelperB2BProtocolData.RSAOrBuilder getRsaOrBuilder() {
      return rsa_;
    }

    public static final int DS_REQUEST_FIELD_NUMBER = 15;
    public boolean hasDsRequest() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    public CChelperB2BProtocolData.DesktopSharedRequest getDsRequest() {
      return dsRequest_;
    }
    public CChelperB2BProtocolData.DesktopSharedRequestOrBuilder getDsRequestOrBuilder() {
      return dsRequest_;
    }

    public static final int PORTS_FIELD_NUMBER = 16;
    /**
     * Returns the stored list itself; it is already unmodifiable or the shared empty list, so
     * callers cannot change the message through it.
     */
    public java.util.List<Integer>
        getPortsList() {
      return ports_;
    }
    /**
     * Repeated fields have no presence bit; an empty list simply means no ports.
     */
    public int getPortsCount() {
      return ports_.size();
    }
    /**
     * Unboxes the stored Integer; an index outside the list throws IndexOutOfBoundsException.
     */
    public int getPorts(int index) {
      return ports_.get(index);
    }

    public static final int DESKTOP_INFO_FIELD_NUMBER = 17;
    public boolean hasDesktopInfo() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    public CChelperB2BProtocolData.DesktopInfo getDesktopInfo() {
      return desktopInfo_;
    }
    public CChelperB2BProtocolData.DesktopInfoOrBuilder getDesktopInfoOrBuilder() {
      return desktopInfo_;
    }

    public static final int DESKTOP_EVENT_FIELD_NUMBER = 18;
    public boolean hasDesktopEvent() {
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    public CChelperB2BProtocolData.DsEvent getDesktopEvent() {
      return desktopEvent_;
    }
    public CChelperB2BProtocolData.DsEventOrBuilder getDesktopEventOrBuilder() {
      return desktopEvent_;
    }

    public static final int PROVIDERS_FIELD_NUMBER = 19;
    /**
     * Returned directly for the same reason as the ports list: it was frozen when the message was
     * created.
     */
    public java.util.List<CChelperB2BProtocolData.Provider> getProvidersList() {
      return providers_;
    }
    /**
     * The same list serves as the read-only view, since each Provider implements its own OrBuilder
     * interface.
     */
    public java.util.List<? extends CChelperB2BProtocolData.ProviderOrBuilder> 
        getProvidersOrBuilderList() {
      return providers_;
    }
    public int getProvidersCount() {
      return providers_.size();
    }
    public CChelperB2BProtocolData.Provider getProviders(int index) {
      return providers_.get(index);
    }
    public CChelperB2BProtocolData.ProviderOrBuilder getProvidersOrBuilder(
        int index) {
      return providers_.get(index);
    }

    public static final int SYSTEM_INFO_FIELD_NUMBER = 20;
    public boolean hasSystemInfo() {
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }
    public CChelperB2BProtocolData.SystemInfo getSystemInfo() {
      return systemInfo_;
    }
    public CChelperB2BProtocolData.SystemInfoOrBuilder getSystemInfoOrBuilder() {
      return systemInfo_;
    }

    public static final int NETWORK_INFO_FIELD_NUMBER = 21;
    public boolean hasNetworkInfo() {
      return ((bitField0_ & 0x00040000) == 0x00040000);
    }
    public CChelperB2BProtocolData.NetworkInfo getNetworkInfo() {
      return networkInfo_;
    }
    public CChelperB2BProtocolData.NetworkInfoOrBuilder getNetworkInfoOrBuilder() {
      return networkInfo_;
    }

    public static final int SWITCH_PROVIDER_FIELD_NUMBER = 22;
    public boolean hasSwitchProvider() {
      return ((bitField0_ & 0x00080000) == 0x00080000);
    }
    public CChelperB2BProtocolData.SwitchProvider getSwitchProvider() {
      return switchProvider_;
    }
    public CChelperB2BProtocolData.SwitchProviderOrBuilder getSwitchProviderOrBuilder() {
      return switchProvider_;
    }

    public static final int SESSION_SERVER_FIELD_NUMBER = 23;
    public boolean hasSessionServer() {
      return ((bitField0_ & 0x00100000) == 0x00100000);
    }
    public CChelperB2BProtocolData.SessionServer getSessionServer() {
      return sessionServer_;
    }
    public CChelperB2BProtocolData.SessionServerOrBuilder getSessionServerOrBuilder() {
      return sessionServer_;
    }

    public static final int FILES_FIELD_NUMBER = 24;
    /**
     * Frozen list of File messages, empty rather than null when none were sent.
     */
    public java.util.List<CChelperB2BProtocolData.File> getFilesList() {
      return files_;
    }
    public java.util.List<? extends CChelperB2BProtocolData.FileOrBuilder> 
        getFilesOrBuilderList() {
      return files_;
    }
    public int getFilesCount() {
      return files_.size();
    }
    public CChelperB2BProtocolData.File getFiles(int index) {
      return files_.get(index);
    }
    public CChelperB2BProtocolData.FileOrBuilder getFilesOrBuilder(
        int index) {
      return files_.get(index);
    }

    public static final int FILE_CONTENT_FIELD_NUMBER = 25;
    public boolean hasFileContent() {
      return ((bitField0_ & 0x00200000) == 0x00200000);
    }
    public CChelperB2BProtocolData.FileContent getFileContent() {
      return fileContent_;
    }
    public CChelperB2BProtocolData.FileContentOrBuilder getFileContentOrBuilder() {
      return fileContent_;
    }

    public static final int FILE_TRANSFER_LOGIN_FIELD_NUMBER = 26;
    public boolean hasFileTransferLogin() {
      return ((bitField0_ & 0x00400000) == 0x00400000);
    }
    public CChelperFileTransferProtocol.FileTransferLogin getFileTransferLogin() {
      return fileTransferLogin_;
    }
    public CChelperFileTransferProtocol.FileTransferLoginOrBuilder getFileTransferLoginOrBuilder() {
      return fileTransferLogin_;
    }

    public static final int FILE_TRANSFER_LOGIN_RETURN_FIELD_NUMBER = 27;
    public boolean hasFileTransferLoginReturn() {
      return ((bitField0_ & 0x00800000) == 0x00800000);
    }
    public CChelperFileTransferProtocol.FileTransferLoginReturn getFileTransferLoginReturn() {
      return fileTransferLoginReturn_;
    }
    public CChelperFileTransferProtocol.FileTransferLoginReturnOrBuilder getFileTransferLoginReturnOrBuilder() {
      return fileTransferLoginReturn_;
    }

    public static final int FILE_TRANSFER_DATA_FIELD_NUMBER = 28;
    public boolean hasFileTransferData() {
      return ((bitField0_ & 0x01000000) == 0x01000000);
    }
    public CChelperFileTransferProtocol.FileTransferData getFileTransferData() {
      return fileTransferData_;
    }
    public CChelperFileTransferProtocol.FileTransferDataOrBuilder getFileTransferDataOrBuilder() {
      return fileTransferData_;
    }

    public static final int FILE_SEND_REQUEST_FIELD_NUMBER = 29;
    public boolean hasFileSendRequest() {
      return ((bitField0_ & 0x02000000) == 0x02000000);
    }
    public CChelperFileTransferProtocol.FileSendRequest getFileSendRequest() {
      return fileSendRequest_;
    }
    public CChelperFileTransferProtocol.FileSendRequestOrBuilder getFileSendRequestOrBuilder() {
      return fileSendRequest_;
    }

    public static final int FILE_SEND_RESPOND_FIELD_NUMBER = 30;
    public boolean hasFileSendRespond() {
      return ((bitField0_ & 0x04000000) == 0x04000000);
    }
    public CChelperFileTransferProtocol.FileSendRespond getFileSendRespond() {
      return fileSendRespond_;
    }
    public CChelperFileTransferProtocol.FileSendRespondOrBuilder getFileSendRespondOrBuilder() {
      return fileSendRespond_;
    }

    public static final int FILE_TRANSFER_NOTIFY_FIELD_NUMBER = 31;
    public boolean hasFileTransferNotify() {
      return ((bitField0_ & 0x08000000) == 0x08000000);
    }
    public CChelperFileTransferProtocol.FileTransferNotify getFileTransferNotify() {
      return fileTransferNotify_;
    }
    public CChelperFileTransferProtocol.FileTransferNotifyOrBuilder getFileTransferNotifyOrBuilder() {
      return fileTransferNotify_;
    }
    
    /**
     * Puts each field at its default: 0 for most integers, -1 for the data length, empty string
     * and bytes, each nested type's default instance and shared empty lists; presence bits are not
     * touched.
     */
    private void initFields() {
      type_ = 0;
      version_ = 0;
      // The only field with a non-zero default, so code that reads it without checking presence
      // sees -1.
      dataLength_ = -1;
      dataString_ = "";
      dataBytes_ = com.google.protobuf.ByteString.EMPTY;
      dataInt_ = 0;
      graphic_ = CChelperB2BProtocolData.DsGraphic.getDefaultInstance();
      providerLogin_ = CChelperB2BProtocolData.ProviderLogin.getDefaultInstance();
      providerLoginRespond_ = CChelperB2BProtocolData.ProviderLoginRespond.getDefaultInstance();
      userLogin_ = CChelperB2BProtocolData.UserLogin.getDefaultInstance();
      userLoginRespond_ = CChelperB2BProtocolData.UserLoginRespond.getDefaultInstance();
      userRequest_ = CChelperB2BProtocolData.UserRequest.getDefaultInstance();
      requestSuccess_ = CChelperB2BProtocolData.RequestSuccess.getDefaultInstance();
      rsa_ = CChelperB2BProtocolData.RSA.getDefaultInstance();
      dsRequest_ = CChelperB2BProtocolData.DesktopSharedRequest.getDefaultInstance();
      // A shared immutable empty list; the first added element always replaces it with a private
      // list instead of writing into it.
      ports_ = java.util.Collections.emptyList();
      desktopInfo_ = CChelperB2BProtocolData.DesktopInfo.getDefaultInstance();
      desktopEvent_ = CChelperB2BProtocolData.DsEvent.getDefaultInstance();
      providers_ = java.util.Collections.emptyList();
      systemInfo_ = CChelperB2BProtocolData.SystemInfo.getDefaultInstance();
      networkInfo_ = CChelperB2BProtocolData.NetworkInfo.getDefaultInstance();
      switchProvider_ = CChelperB2BProtocolData.SwitchProvider.getDefaultInstance();
      sessionServer_ = CChelperB2BProtocolData.SessionServer.getDefaultInstance();
      files_ = java.util.Collections.emptyList();
      fileContent_ = CChelperB2BProtocolData.FileContent.getDefaultInstance();
      fileTransferLogin_ = CChelperFileTransferProtocol.FileTransferLogin.getDefaultInstance();
      fileTransferLoginReturn_ = CChelperFileTransferProtocol.FileTransferLoginReturn.getDefaultInstance();
      fileTransferData_ = CChelperFileTransferProtocol.FileTransferData.getDefaultInstance();
      fileSendRequest_ = CChelperFileTransferProtocol.FileSendRequest.getDefaultInstance();
      fileSendRespond_ = CChelperFileTransferProtocol.FileSendRespond.getDefaultInstance();
      fileTransferNotify_ = CChelperFileTransferProtocol.FileTransferNotify.getDefaultInstance();
    }
    // -1 = not yet computed, 0 = not initialized, 1 = initialized.
    private byte memoizedIsInitialized = -1;
    /**
     * Checks that both required integers are present and that every present nested message, and
     * every element of the providers and files lists, is itself initialized.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      
      // Type is required; a message without it fails, and Builder.build throws for it.
      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Version is the second required field.
      if (!hasVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Absent nested fields are skipped, since their default instances are never checked; only
      // present ones must pass.
      if (hasGraphic()) {
        if (!getGraphic().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasProviderLogin()) {
        if (!getProviderLogin().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasProviderLoginRespond()) {
        if (!getProviderLoginRespond().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasUserLogin()) {
        if (!getUserLogin().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasUserLoginRespond()) {
        if (!getUserLoginRespond().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasUserRequest()) {
        if (!getUserRequest().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasRequestSuccess()) {
        if (!getRequestSuccess().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasRsa()) {
        if (!getRsa().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasDsRequest()) {
        if (!getDsRequest().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasDesktopInfo()) {
        if (!getDesktopInfo().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasDesktopEvent()) {
        if (!getDesktopEvent().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      // Every provider must pass, so a single uninitialized entry in a list of 10 fails the whole
      // message.
      for (int i = 0; i < getProvidersCount(); i++) {
        if (!getProviders(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasSystemInfo()) {
        if (!getSystemInfo().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasNetworkInfo()) {
        if (!getNetworkInfo().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasSwitchProvider()) {
        if (!getSwitchProvider().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasSessionServer()) {
        if (!getSessionServer().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      // Same rule for each File in the list.
      for (int i = 0; i < getFilesCount(); i++) {
        if (!getFiles(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasFileContent()) {
        if (!getFileContent().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasFileTransferLogin()) {
        if (!getFileTransferLogin().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasFileTransferLoginReturn()) {
        if (!getFileTransferLoginReturn().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasFileTransferData()) {
        if (!getFileTransferData().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasFileSendRequest()) {
        if (!getFileSendRequest().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasFileSendRespond()) {
        if (!getFileSendRespond().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasFileTransferNotify()) {
        if (!getFileTransferNotify().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      // Remembered so later calls return at once.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes present fields in ascending field-number order, then the unknown fields, so bytes
     * from another writer come out in a different order but with the same content.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the sizes of this message and its nested messages before writing,
      // since each length-delimited nested field is prefixed with its size.
      getSerializedSize();
      // Presence bits decide what is written, so a field set explicitly to its default value is
      // still emitted.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, type_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, version_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // A negative int32 such as the -1 default takes a 10-byte varint, so a present length of
        // -1 costs 11 bytes with its tag.
        output.writeInt32(3, dataLength_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Uses the byte form so that text which arrived as invalid UTF-8 is written back exactly
        // as it was received.
        output.writeBytes(4, getDataStringBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, dataBytes_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, dataInt_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeMessage(7, graphic_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeMessage(8, providerLogin_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeMessage(9, providerLoginRespond_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeMessage(10, userLogin_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeMessage(11, userLoginRespond_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeMessage(12, userRequest_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeMessage(13, requestSuccess_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeMessage(14, rsa_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeMessage(15, dsRequest_);
      }
      // Ports are always written unpacked, one tag per value, even when they arrived packed; both
      // forms are accepted by the parser.
      for (int i = 0; i < ports_.size(); i++) {
        output.writeInt32(16, ports_.get(i));
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.writeMessage(17, desktopInfo_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeMessage(18, desktopEvent_);
      }
      // Each provider is written as its own field-19 entry, keeping list order.
      for (int i = 0; i < providers_.size(); i++) {
        output.writeMessage(19, providers_.get(i));
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        output.writeMessage(20, systemInfo_);
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        output.writeMessage(21, networkInfo_);
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        output.writeMessage(22, switchProvider_);
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        output.writeMessage(23, sessionServer_);
      }
      // Each file becomes its own field-24 entry, keeping list order.
      for (int i = 0; i < files_.size(); i++) {
        output.writeMessage(24, files_.get(i));
      }
      if (((bitField0_ & 0x00200000) == 0x00200000)) {
        output.writeMessage(25, fileContent_);
      }
      if (((bitField0_ & 0x00400000) == 0x00400000)) {
        output.writeMessage(26, fileTransferLogin_);
      }
      if (((bitField0_ & 0x00800000) == 0x00800000)) {
        output.writeMessage(27, fileTransferLoginReturn_);
      }
      if (((bitField0_ & 0x01000000) == 0x01000000)) {
        output.writeMessage(28, fileTransferData_);
      }
      if (((bitField0_ & 0x02000000) == 0x02000000)) {
        output.writeMessage(29, fileSendRequest_);
      }
      if (((bitField0_ & 0x04000000) == 0x04000000)) {
        output.writeMessage(30, fileSendRespond_);
      }
      if (((bitField0_ & 0x08000000) == 0x08000000)) {
        output.writeMessage(31, fileTransferNotify_);
      }
      // Unknown fields are appended last, which preserves data from newer senders across a parse
      // and rewrite.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means the size has not been computed; the cache stays valid because the message is
     * immutable.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums the encoded size of every present field in the same order writeTo uses, then caches the
     * total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Tag of one byte plus the varint value; a type of 3, for example, costs 2 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, type_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, version_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, dataLength_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Tag, length varint and UTF-8 bytes; the text "abc" costs 1 + 1 + 3 = 5 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getDataStringBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, dataBytes_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, dataInt_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // Tag, length prefix and nested body; a 10-byte graphic costs 1 + 1 + 10 = 12 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, graphic_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(8, providerLogin_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(9, providerLoginRespond_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, userLogin_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(11, userLoginRespond_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(12, userRequest_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(13, requestSuccess_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(14, rsa_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(15, dsRequest_);
      }
      {
        // Sums the value varints alone and adds the tags afterwards, matching the unpacked layout
        // used by writeTo.
        int dataSize = 0;
        for (int i = 0; i < ports_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(ports_.get(i));
        }
        size += dataSize;
        // Each field-16 tag (128) needs two varint bytes; ports 80 and 300 give 1 + 2 value bytes
        // plus 2 * 2 tag bytes, 7 in all.
        size += 2 * getPortsList().size();
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(17, desktopInfo_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(18, desktopEvent_);
      }
      for (int i = 0; i < providers_.size(); i++) {
        // Each provider adds its own two-byte tag and length prefix.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(19, providers_.get(i));
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(20, systemInfo_);
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(21, networkInfo_);
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(22, switchProvider_);
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(23, sessionServer_);
      }
      for (int i = 0; i < files_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(24, files_.get(i));
      }
      if (((bitField0_ & 0x00200000) == 0x00200000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(25, fileContent_);
      }
      if (((bitField0_ & 0x00400000) == 0x00400000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(26, fileTransferLogin_);
      }
      if (((bitField0_ & 0x00800000) == 0x00800000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(27, fileTransferLoginReturn_);
      }
      if (((bitField0_ & 0x01000000) == 0x01000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(28, fileTransferData_);
      }
      if (((bitField0_ & 0x02000000) == 0x02000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(29, fileSendRequest_);
      }
      if (((bitField0_ & 0x04000000) == 0x04000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(30, fileSendRespond_);
      }
      if (((bitField0_ & 0x08000000) == 0x08000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(31, fileTransferNotify_);
      }
      // Unknown fields count too, so the total equals exactly what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Fixed serialization version for Java serialization of this class.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Defers to the library, which substitutes its own serialized form so that Java serialization
     * goes through the protobuf encoding.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Parses a complete message and, unlike parsePartialFrom, fails with
     * InvalidProtocolBufferException when required type or version is missing.
     */
    public static com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Same as the ByteString form, for a byte array holding exactly one message.
     */
    public static com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message, so it cannot be used to read several messages
     * from one stream.
     */
    public static com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another on one stream.
     */
    public static com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * For callers that already hold a CodedInputStream, reading up to its current limit or end.
     */
    public static com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Each call returns a fresh Builder with every field at its default.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from a copy of the prototype's present fields; lists are shared until the first edit
     * copies them.
     */
    public static Builder newBuilder(com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Lets a caller derive a changed message while this one stays unchanged.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Builder used by the library when this message is edited as a child of another builder, so
     * changes propagate to the parent.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

	     /**
	      * Mutable counterpart of SignalProtocol; each nested message is kept either as a plain
	      * field or, once requested, in a field builder that then owns the value, and buildPartial
	      * turns the current state into an immutable message.
	      */
	     public static final class Builder extends GeneratedMessage.Builder<SignalProtocol.Builder> implements CChelperB2BProtocol.SignalProtocolOrBuilder { 
	         /**
	          * Presence and ownership bits in Builder layout: 0x1 to 0x4000 for fields 1 to 15,
	          * 0x8000 ownership of ports, 0x10000 desktopInfo, 0x20000 desktopEvent, 0x40000
	          * ownership of providers, 0x80000 to 0x400000 for fields 20 to 23, 0x800000 ownership
	          * of files, and 0x1000000 to 0x40000000 for fields 25 to 31.
	          */
	         private int bitField0_;
	         private int dataInt_;
	         /**
	          * Null until requested through getDesktopEventBuilder or forced initialization; while
	          * non-null, desktopEvent_ is null and every access goes through it.
	          */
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
	         /**
	          * Plain value of the required type, valid only together with bit 0x1.
	          */
	         private int type_;
	         private int version_;
	         /**
	          * Starts at the default instance, so reads before any set return a usable empty
	          * message.
	          */
	         private CChelperB2BProtocolData.SessionServer sessionServer_ = CChelperB2BProtocolData.SessionServer.getDefaultInstance();
	         /**
	          * Starts as the shared empty list; ensureFilesIsMutable copies it before the first
	          * change.
	          */
	         private List<CChelperB2BProtocolData.File> files_ = Collections.emptyList();
	         private CChelperB2BProtocolData.FileContent fileContent_ = CChelperB2BProtocolData.FileContent.getDefaultInstance();
	         private CChelperFileTransferProtocol.FileTransferLogin fileTransferLogin_ = CChelperFileTransferProtocol.FileTransferLogin.getDefaultInstance();
	         private CChelperFileTransferProtocol.FileTransferLoginReturn fileTransferLoginReturn_ = CChelperFileTransferProtocol.FileTransferLoginReturn.getDefaultInstance();
	         private CChelperFileTransferProtocol.FileTransferData fileTransferData_ = CChelperFileTransferProtocol.FileTransferData.getDefaultInstance();
	         private CChelperFileTransferProtocol.FileSendRequest fileSendRequest_ = CChelperFileTransferProtocol.FileSendRequest.getDefaultInstance();
	         private CChelperFileTransferProtocol.FileSendRespond fileSendRespond_ = CChelperFileTransferProtocol.FileSendRespond.getDefaultInstance();
	         private CChelperFileTransferProtocol.FileTransferNotify fileTransferNotify_ = CChelperFileTransferProtocol.FileTransferNotify.getDefaultInstance();

	         /**
	          * Same descriptor the message class exposes.
	          */
	         public static final Descriptors.Descriptor getDescriptor()
	         {
	           return CChelperB2BProtocol.internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_descriptor;
	         }

	         /**
	          * Same accessor table as the message class, resolved against this Builder's method
	          * names.
	          */
	         @Override
	         protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
	         {
	           return CChelperB2BProtocol.internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_fieldAccessorTable
	             .ensureFieldAccessorsInitialized(SignalProtocol.class, SignalProtocol.Builder.class);
	         }

	         /**
	          * Used by create; a standalone builder has no parent to notify.
	          */
	         private Builder()
	         {
	           maybeForceBuilderInitialization();
	         }

	         /**
	          * A builder nested in a parent reports its changes to that parent through the
	          * library's onChanged mechanism.
	          */
	         private Builder(GeneratedMessage.BuilderParent parent)
	         {
	           super(parent);
	           maybeForceBuilderInitialization();
	         }

	         // Eagerly creates all nested field builders when the runtime asks for it.
	         private void maybeForceBuilderInitialization()
	         {
	           // Only when the library flag demands it are all nested field builders created up
	           // front; otherwise each is created the first time it is asked for.
	           if (SignalProtocol.alwaysUseFieldBuilders) {
	             getGraphicFieldBuilder();
	             getProviderLoginFieldBuilder();
	             getProviderLoginRespondFieldBuilder();
	             getUserLoginFieldBuilder();
	             getUserLoginRespondFieldBuilder();
	             getUserRequestFieldBuilder();
	             getRequestSuccessFieldBuilder();
	             getRsaFieldBuilder();
	             getDsRequestFieldBuilder();
	             getDesktopInfoFieldBuilder();
	             getDesktopEventFieldBuilder();
	             getProvidersFieldBuilder();
	             getSystemInfoFieldBuilder();
	             getNetworkInfoFieldBuilder();
	             getSwitchProviderFieldBuilder();
	             getSessionServerFieldBuilder();
	             getFilesFieldBuilder();
	             getFileContentFieldBuilder();
	             getFileTransferLoginFieldBuilder();
	             getFileTransferLoginReturnFieldBuilder();
	             getFileTransferDataFieldBuilder();
	             getFileSendRequestFieldBuilder();
	             getFileSendRespondFieldBuilder();
	             getFileTransferNotifyFieldBuilder();
	           }
	         }

	         /**
	          * Sole construction path for standalone builders, used by newBuilder and clone.
	          */
	         private static Builder create()
	         {
	           return new Builder();
	         }

	         @Override
	         public Builder clear()
	         {
	           // Resets the library-held state, including unknown fields, before the fields below
	           // are reset.
	           super.clear();
	           this.type_ = 0;
	           // Negative masks clear one bit each: -2 is ~0x1, -3 is ~0x2, -5 is ~0x4, and so on.
	           this.bitField0_ &= -2;
	           this.version_ = 0;
	           this.bitField0_ &= -3;
	           // Restores -1, the same non-zero default that initFields gives the message.
	           this.dataLength_ = -1;
	           this.bitField0_ &= -5;
	           this.dataString_ = "";
	           this.bitField0_ &= -9;
	           this.dataBytes_ = ByteString.EMPTY;
	           this.bitField0_ &= -17;
	           this.dataInt_ = 0;
	           this.bitField0_ &= -33;
	           // With no field builder the plain value is reset; with one, the field builder
	           // clears its own content and the plain field stays null.
	           if (this.graphicBuilder_ == null) {
	             this.graphic_ = CChelperB2BProtocolData.DsGraphic.getDefaultInstance();
	           } else {
	             this.graphicBuilder_.clear();
	           }
	           this.bitField0_ &= -65;
	           if (this.providerLoginBuilder_ == null) {
	             this.providerLogin_ = CChelperB2BProtocolData.ProviderLogin.getDefaultInstance();
	           } else {
	             this.providerLoginBuilder_.clear();
	           }
	           this.bitField0_ &= -129;
	           if (this.providerLoginRespondBuilder_ == null) {
	             this.providerLoginRespond_ = CChelperB2BProtocolData.ProviderLoginRespond.getDefaultInstance();
	           } else {
	             this.providerLoginRespondBuilder_.clear();
	           }
	           this.bitField0_ &= -257;
	           if (this.userLoginBuilder_ == null) {
	             this.userLogin_ = CChelperB2BProtocolData.UserLogin.getDefaultInstance();
	           } else {
	             this.userLoginBuilder_.clear();
	           }
	           this.bitField0_ &= -513;
	           if (this.userLoginRespondBuilder_ == null) {
	             this.userLoginRespond_ = CChelperB2BProtocolData.UserLoginRespond.getDefaultInstance();
	           } else {
	             this.userLoginRespondBuilder_.clear();
	           }
	           this.bitField0_ &= -1025;
	           if (this.userRequestBuilder_ == null) {
	             this.userRequest_ = CChelperB2BProtocolData.UserRequest.getDefaultInstance();
	           } else {
	             this.userRequestBuilder_.clear();
	           }
	           this.bitField0_ &= -2049;
	           if (this.requestSuccessBuilder_ == null) {
	             this.requestSuccess_ = CChelperB2BProtocolData.RequestSuccess.getDefaultInstance();
	           } else {
	             this.requestSuccessBuilder_.clear();
	           }
	           this.bitField0_ &= -4097;
	           if (this.rsaBuilder_ == null) {
	             this.rsa_ = CChelperB2BProtocolData.RSA.getDefaultInstance();
	           } else {
	             this.rsaBuilder_.clear();
	           }
	           this.bitField0_ &= -8193;
	           if (this.dsRequestBuilder_ == null) {
	             this.dsRequest_ = CChelperB2BProtocolData.DesktopSharedRequest.getDefaultInstance();
	           } else {
	             this.dsRequestBuilder_.clear();
	           }
	           this.bitField0_ &= -16385;
	           // A fresh shared empty list; clearing bit 0x8000 marks it as not owned so the next
	           // add copies it.
	           this.ports_ = Collections.emptyList();
	           // -32769 is ~0x8000, the ports ownership bit.
	           this.bitField0_ &= -32769;
	           if (this.desktopInfoBuilder_ == null) {
	             this.desktopInfo_ = CChelperB2BProtocolData.DesktopInfo.getDefaultInstance();
	           } else {
	             this.desktopInfoBuilder_.clear();
	           }
	           this.bitField0_ &= -65537;
	           if (this.desktopEventBuilder_ == null) {
	             this.desktopEvent_ = CChelperB2BProtocolData.DsEvent.getDefaultInstance();
	           } else {
	             this.desktopEventBuilder_.clear();
	           }
	           this.bitField0_ &= -131073;
	           // With a field builder, that builder owns the list and its own mutability, so the
	           // ownership bit is left alone.
	           if (this.providersBuilder_ == null) {
	             this.providers_ = Collections.emptyList();
	             this.bitField0_ &= -262145;
	           } else {
	             this.providersBuilder_.clear();
	           }
	           if (this.systemInfoBuilder_ == null) {
	             this.systemInfo_ = CChelperB2BProtocolData.SystemInfo.getDefaultInstance();
	           } else {
	             this.systemInfoBuilder_.clear();
	           }
	           this.bitField0_ &= -524289;
	           if (this.networkInfoBuilder_ == null) {
	             this.networkInfo_ = CChelperB2BProtocolData.NetworkInfo.getDefaultInstance();
	           } else {
	             this.networkInfoBuilder_.clear();
	           }
	           this.bitField0_ &= -1048577;
	           if (this.switchProviderBuilder_ == null) {
	             this.switchProvider_ = CChelperB2BProtocolData.SwitchProvider.getDefaultInstance();
	           } else {
	             this.switchProviderBuilder_.clear();
	           }
	           this.bitField0_ &= -2097153;
	           if (this.sessionServerBuilder_ == null) {
	             this.sessionServer_ = CChelperB2BProtocolData.SessionServer.getDefaultInstance();
	           } else {
	             this.sessionServerBuilder_.clear();
	           }
	           this.bitField0_ &= -4194305;
	           // Same handling as providers, with -8388609 (~0x800000) clearing the files
	           // ownership bit.
	           if (this.filesBuilder_ == null) {
	             this.files_ = Collections.emptyList();
	             this.bitField0_ &= -8388609;
	           } else {
	             this.filesBuilder_.clear();
	           }
	           if (this.fileContentBuilder_ == null) {
	             this.fileContent_ = CChelperB2BProtocolData.FileContent.getDefaultInstance();
	           } else {
	             this.fileContentBuilder_.clear();
	           }
	           this.bitField0_ &= -16777217;
	           if (this.fileTransferLoginBuilder_ == null) {
	        	   this.fileTransferLogin_ = CChelperFileTransferProtocol.FileTransferLogin.getDefaultInstance();
	           } else {
	             this.fileTransferLoginBuilder_.clear();
	           }
	           this.bitField0_ &= -33554433;
	           if (this.fileTransferLoginReturnBuilder_ == null) {
	        	   this.fileTransferLoginReturn_ = CChelperFileTransferProtocol.FileTransferLoginReturn.getDefaultInstance();
	           } else {
	             this.fileTransferLoginReturnBuilder_.clear();
	           }
	           this.bitField0_ &= -67108865;
	           if (this.fileTransferDataBuilder_ == null) {
	        	   this.fileTransferData_ = CChelperFileTransferProtocol.FileTransferData.getDefaultInstance();
	           } else {
	             this.fileTransferDataBuilder_.clear();
	           }
	           this.bitField0_ &= -134217729;
	           if (this.fileSendRequestBuilder_ == null) {
	        	   this.fileSendRequest_ = CChelperFileTransferProtocol.FileSendRequest.getDefaultInstance();
	           } else {
	             this.fileSendRequestBuilder_.clear();
	           }
	           this.bitField0_ &= -268435457;
	           if (this.fileSendRespondBuilder_ == null) {
	        	   this.fileSendRespond_ = CChelperFileTransferProtocol.FileSendRespond.getDefaultInstance();
	           } else {
	             this.fileSendRespondBuilder_.clear();
	           }
	           this.bitField0_ &= -536870913;
	           if (this.fileTransferNotifyBuilder_ == null) {
	        	   this.fileTransferNotify_ = CChelperFileTransferProtocol.FileTransferNotify.getDefaultInstance();
	           } else {
	             this.fileTransferNotifyBuilder_.clear();
	           }
	           // -1073741825 is ~0x40000000, the highest bit in use, for fileTransferNotify.
	           this.bitField0_ &= -1073741825;
	           return this;
	         }
      /**
       * Repeated-field builder for files; while non-null, files_ is null and all file access goes
       * through it.
       */
      private RepeatedFieldBuilder<CChelperB2BProtocolData.File, CChelperB2BProtocolData.File.Builder, CChelperB2BProtocolData.FileOrBuilder> filesBuilder_;

      @Override
      public SignalProtocol.Builder clone() {
        // Builds a partial message and merges it into a new builder; as a side effect this
        // builder's lists are frozen, so its next edit copies them first.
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

      @Override
      public SignalProtocol build() {
        // Same as buildPartial but refuses incomplete results.
        SignalProtocol result = buildPartial();
        // Fails when type or version is missing or when any present nested message is itself
        // incomplete.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value into a new message and translates presence bits from Builder layout to
       * message layout, skipping the three ownership bits.
       */
      @Override
      public SignalProtocol buildPartial() {
        SignalProtocol result = new SignalProtocol(this);
        // Snapshot of the builder bits, read field by field below.
        int from_bitField0_ = bitField0_;
        // Collects the message-layout bits, starting empty because the message constructor sets
        // none.
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Values are copied whether or not their bit is set; the message relies on the bit, not
        // the value, for presence.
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
        // Passes along whichever form, String or ByteString, is currently stored.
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
        // A nested value comes from the plain field, or from the field builder when one exists,
        // since the plain field is then null.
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
        // Freezes the builder's own list and gives up ownership, so the message and builder may
        // share it and any later builder edit copies it first.
        if (((bitField0_ & 0x00008000) == 0x00008000)) {
          ports_ = java.util.Collections.unmodifiableList(ports_);
          bitField0_ = (bitField0_ & ~0x00008000);
        }
        // The message keeps the frozen list, or the shared empty list when nothing was added.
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
        // desktopEvent moves down from Builder bit 0x20000 to message bit 0x10000.
        if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
          to_bitField0_ |= 0x00010000;
        }
        if (desktopEventBuilder_ == null) {
          result.desktopEvent_ = desktopEvent_;
        } else {
          result.desktopEvent_ = desktopEventBuilder_.build();
        }
        // Providers come from the plain list, frozen the same way as ports, or from the repeated
        // field builder, which returns its own immutable list.
        if (providersBuilder_ == null) {
          if (((bitField0_ & 0x00040000) == 0x00040000)) {
            providers_ = java.util.Collections.unmodifiableList(providers_);
            bitField0_ = (bitField0_ & ~0x00040000);
          }
          result.providers_ = providers_;
        } else {
          result.providers_ = providersBuilder_.build();
        }
        // systemInfo moves from 0x80000 to 0x20000; from here both layouts differ by the two
        // repeated-field bits removed so far.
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
        // Files get the same treatment as providers, releasing ownership bit 0x800000.
        if (filesBuilder_ == null) {
          if (((bitField0_ & 0x00800000) == 0x00800000)) {
            files_ = java.util.Collections.unmodifiableList(files_);
            bitField0_ = (bitField0_ & ~0x00800000);
          }
          result.files_ = files_;
        } else {
          result.files_ = filesBuilder_.build();
        }
        // From fileContent onward all three ownership bits are skipped, so for example 0x1000000
        // becomes 0x200000.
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
        // fileTransferNotify moves from Builder bit 0x40000000 to message bit 0x8000000.
        if (((from_bitField0_ & 0x40000000) == 0x40000000)) {
          to_bitField0_ |= 0x08000000;
        }
        if (fileTransferNotifyBuilder_ == null) {
          result.fileTransferNotify_ = fileTransferNotify_;
        } else {
          result.fileTransferNotify_ = fileTransferNotifyBuilder_.build();
        }
        // Replaces the message's bits in one step, after all values are copied.
        result.bitField0_ = to_bitField0_;
        // Library hook run after building, so later changes to this builder again notify a parent
        // builder.
        onBuilt();
        return result;
      }

      @Override
      public SignalProtocol.Builder mergeFrom(Message other) {
        // A SignalProtocol takes the typed path below; any other message is merged field by field
        // through the library's descriptor-driven merge.
        if (other instanceof SignalProtocol) {
          return mergeFrom((SignalProtocol) other);
        }
        super.mergeFrom(other);
        return this;
      }
      /**
       * Builder copy of the -1 default, kept so that clear and the initial state agree with the
       * message.
       */
      private int dataLength_ = -1;
      /**
       * Like the message field, holds either a String or a ByteString.
       */
      private Object dataString_ = "";
      private com.google.protobuf.ByteString dataBytes_ = com.google.protobuf.ByteString.EMPTY;
      private com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic graphic_ = com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphicOrBuilder> graphicBuilder_;
      private com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLogin providerLogin_ = com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLogin.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLogin, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLogin.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderLoginOrBuilder> providerLoginBuilder_;
      /**
       * Starts as the shared empty list and is replaced by an owned copy on first write.
       */
      private List<Integer> ports_ = java.util.Collections.emptyList();
      private List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.Provider> providers_ =
        java.util.Collections.emptyList();
      /**
       * Repeated-field builder for providers; once it exists, providers_ is null and list access
       * goes through it.
       */
      private com.google.protobuf.RepeatedFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.Provider, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.Provider.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderOrBuilder> providersBuilder_;

      /**
       * Copies each field present in the other message: scalars overwrite, present nested messages
       * merge into the current value, and lists append.
       */
      public Builder mergeFrom(SignalProtocol other) {
        // Identity check against the shared default instance; merging it would change nothing, so
        // it returns early.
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
        if (other.hasDataString()) {
          bitField0_ |= 0x00000008;
          // Copies the stored form directly, so bytes that are not valid UTF-8 pass through
          // unchanged.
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
          // Adopting the other message's frozen list avoids a copy; clearing ownership bit 0x8000
          // makes the next local edit copy it first.
          if (ports_.isEmpty()) {
            ports_ = other.ports_;
            bitField0_ = (bitField0_ & ~0x00008000);
          } else {
            // With existing ports, the list is made owned and the new values are appended after
            // the old ones, so [80] merged with [443] gives [80, 443].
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
        // Without a field builder, providers follow the same adopt-or-append rule as ports.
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
            // An empty field builder is discarded so the other list can be adopted without a copy;
            // it is recreated only when the library flag demands eager builders.
            if (providersBuilder_.isEmpty()) {
              providersBuilder_.dispose();
              providersBuilder_ = null;
              providers_ = other.providers_;
              bitField0_ = (bitField0_ & ~0x00040000);
              providersBuilder_ =
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getProvidersFieldBuilder() : null;
            } else {
              // A non-empty field builder appends the other providers after its own.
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
        // Files follow the same adopt-or-append rule as providers.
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
        // Unknown fields from the other message are merged last.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Same checks as the message's isInitialized but without caching, because the builder can
       * still change.
       */
      @java.lang.Override
      public final boolean isInitialized() {
        // Both required fields must be set before build succeeds.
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
        // Reads through getProviders so that a field builder, if present, is consulted.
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

      /**
       * Parses one message from the stream and merges it into this builder, appending lists and
       * merging nested fields with the current state.
       */
      @java.lang.Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        SignalProtocol parsedMessage = null;
        try {
          // Partial parsing, so a message missing type or version still merges; build checks
          // later.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Keep whatever was parsed before the failure.
          parsedMessage = (SignalProtocol) e.getUnfinishedMessage();
          throw e;
        } finally {
          // The null check covers errors thrown before any message object existed.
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
      /**
       * Marks type present; setting 0 still counts as present.
       */
      public Builder setType(int value) {
        bitField0_ |= 0x00000001;
        type_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears presence and restores 0, so build fails again until type is set.
       */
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
      /**
       * Clears presence, which makes the builder incomplete again.
       */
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
      /**
       * Any int is accepted, including -1, which the presence bit keeps distinct from the default.
       */
      public Builder setDataLength(int value) {
        bitField0_ |= 0x00000004;
        dataLength_ = value;
        onChanged();
        return this;
      }
      public Builder clearDataLength() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Restores the -1 default, not 0.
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
        Object ref = dataString_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          // Decodes for the caller, and caches the String only when the bytes are valid UTF-8.
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            dataString_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * Encodes a cached String once and keeps the bytes, so repeated calls avoid re-encoding.
       */
      public com.google.protobuf.ByteString
          getDataStringBytes() {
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
        // Null is refused rather than treated as clearing; clearDataString is the way to remove
        // the value.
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
        // Takes the default from the shared default instance, which is the empty string.
        dataString_ = getDefaultInstance().getDataString();
        onChanged();
        return this;
      }
      /**
       * Accepts raw bytes without checking UTF-8; getDataString decodes them later with
       * replacement characters if they are invalid.
       */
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
      /**
       * Null throws; ByteString.EMPTY is allowed and counts as present.
       */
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
        // Restores the default instance's value, ByteString.EMPTY.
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
        // Reads the plain field unless a field builder has taken over, in which case the plain
        // field is null.
        if (graphicBuilder_ == null) {
          return graphic_;
        } else {
          return graphicBuilder_.getMessage();
        }
      }
      /**
       * With a field builder the null check is left to that builder; either way bit 0x40 marks
       * presence.
       */
      public Builder setGraphic(com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic value) {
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
          // Builds the given builder immediately, so later changes to that builder do not affect
          // this field.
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
          // Merges only into a value that is both present and not the default instance; otherwise
          // the new value simply replaces it.
          if (((bitField0_ & 0x00000040) == 0x00000040) &&
              graphic_ != com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.getDefaultInstance()) {
            // Copies the current value into a nested builder, overlays the new fields and keeps
            // the result even if required nested fields are still missing.
            graphic_ =
              com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.newBuilder(graphic_).mergeFrom(value).buildPartial();
          } else {
            graphic_ = value;
          }
          onChanged();
        } else {
          // A live field builder merges in place, keeping any nested builder references a caller
          // holds.
          graphicBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000040;
        return this;
      }
      /**
       * Restores the default and clears bit 0x40 whichever storage is active.
       */
      public Builder clearGraphic() {
        if (graphicBuilder_ == null) {
          graphic_ = com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.getDefaultInstance();
          onChanged();
        } else {
          graphicBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DsGraphic.Builder getGraphicBuilder() {
        // Marks the field present before returning a builder, so editing that builder without
        // setting anything still sends the field.
        bitField0_ |= 0x00000040;
        onChanged();
        return getGraphicFieldBuilder().getBuilder();
      }
      /**
       * Returns the live view from the field builder when there is one, so reads reflect edits in
       * progress.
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
      /**
       * Same plain-or-field-builder rule as setGraphic, with presence bit 0x80.
       */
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

            /**
             * The builder argument is built on the spot, so the field is not tied to it
             * afterwards.
             */
            public SignalProtocol.Builder setProviderLogin(CChelperB2BProtocolData.ProviderLogin.Builder builderForValue) {
                if (providerLoginBuilder_ == null) {
                    providerLogin_ = builderForValue.build();
                    onChanged();
                } else {
                    providerLoginBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000080;
                return this;
            }

            /**
             * Merges into an existing non-default ProviderLogin, otherwise replaces it.
             */
            public SignalProtocol.Builder mergeProviderLogin(CChelperB2BProtocolData.ProviderLogin value) {
                if (providerLoginBuilder_ == null) {
                    if (((bitField0_ & 0x00000080) == 0x00000080) &&
                            providerLogin_ != CChelperB2BProtocolData.ProviderLogin.getDefaultInstance()) {
                        providerLogin_ =
                                CChelperB2BProtocolData.ProviderLogin.newBuilder(providerLogin_).mergeFrom(value).buildPartial();
                    } else {
                        providerLogin_ = value;
                    }
                    onChanged();
                } else {
                    providerLoginBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000080;
                return this;
            }

            /**
             * Resets to the default instance and clears presence bit 0x80.
             */
            public SignalProtocol.Builder clearProviderLogin() {
                if (providerLoginBuilder_ == null) {
                    providerLogin_ = CChelperB2BProtocolData.ProviderLogin.getDefaultInstance();
                    onChanged();
                } else {
                    providerLoginBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000080);
                return this;
            }

            /**
             * Forces creation of the field builder, after which providerLogin_ stays null.
             */
            public CChelperB2BProtocolData.ProviderLogin.Builder getProviderLoginBuilder() {
                bitField0_ |= 0x00000080;
                onChanged();
                return getProviderLoginFieldBuilder().getBuilder();
            }

            public CChelperB2BProtocolData.ProviderLoginOrBuilder getProviderLoginOrBuilder() {
                if (providerLoginBuilder_ != null) {
                    return providerLoginBuilder_.getMessageOrBuilder();
                } else {
                    return providerLogin_;
                }
            }

            /**
             * Moves the current value into a new field builder and nulls the plain field; every
             * later read must go through the field builder.
             */
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.ProviderLogin, CChelperB2BProtocolData.ProviderLogin.Builder, CChelperB2BProtocolData.ProviderLoginOrBuilder>
            getProviderLoginFieldBuilder() {
                if (providerLoginBuilder_ == null) {
                    providerLoginBuilder_ = new SingleFieldBuilder<
                            CChelperB2BProtocolData.ProviderLogin, CChelperB2BProtocolData.ProviderLogin.Builder, CChelperB2BProtocolData.ProviderLoginOrBuilder>(
                            getProviderLogin(),
                            getParentForChildren(),
                            isClean());
                    providerLogin_ = null;
                }
                return providerLoginBuilder_;
            }

            /**
             * Plain storage for field 9, replaced by null once its field builder exists.
             */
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

            /**
             * Presence bit 0x100 is the same in Builder and message layout.
             */
            public SignalProtocol.Builder setProviderLoginRespond(CChelperB2BProtocolData.ProviderLoginRespond value) {
                if (providerLoginRespondBuilder_ == null) {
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
             * Merges only into a present, non-default value.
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

            /**
             * Hands the current value over to a field builder created on first request.
             */
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.ProviderLoginRespond, CChelperB2BProtocolData.ProviderLoginRespond.Builder, CChelperB2BProtocolData.ProviderLoginRespondOrBuilder>
            getProviderLoginRespondFieldBuilder() {
                if (providerLoginRespondBuilder_ == null) {
                    providerLoginRespondBuilder_ = new SingleFieldBuilder<
                            CChelperB2BProtocolData.ProviderLoginRespond, CChelperB2BProtocolData.ProviderLoginRespond.Builder, CChelperB2BProtocolData.ProviderLoginRespondOrBuilder>(
                            getProviderLoginRespond(),
                            getParentForChildren(),
                            isClean());
                    providerLoginRespond_ = null;
                }
                return providerLoginRespondBuilder_;
            }

            /**
             * Plain storage for field 10, presence bit 0x200.
             */
            private CChelperB2BProtocolData.UserLogin userLogin_ = CChelperB2BProtocolData.UserLogin.getDefaultInstance();
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.UserLogin, CChelperB2BProtocolData.UserLogin.Builder, CChelperB2BProtocolData.UserLoginOrBuilder> userLoginBuilder_;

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

            /**
             * Null is refused on the plain path; with a field builder the new value goes into it.
             */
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
             * Merges into a present, non-default UserLogin, otherwise replaces it.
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

            /**
             * After the hand-over, userLogin_ is null and getUserLogin reads from the field
             * builder.
             */
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.UserLogin, CChelperB2BProtocolData.UserLogin.Builder, CChelperB2BProtocolData.UserLoginOrBuilder>
            getUserLoginFieldBuilder() {
                if (userLoginBuilder_ == null) {
                    userLoginBuilder_ = new SingleFieldBuilder<
                            CChelperB2BProtocolData.UserLogin, CChelperB2BProtocolData.UserLogin.Builder, CChelperB2BProtocolData.UserLoginOrBuilder>(
                            getUserLogin(),
                            getParentForChildren(),
                            isClean());
                    userLogin_ = null;
                }
                return userLoginBuilder_;
            }

            /**
             * Plain storage for field 11, presence bit 0x400.
             */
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
             * Same merge rule as the other singular nested fields.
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

            /**
             * Takes over the current value; later reads of the plain field would see null.
             */
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.UserLoginRespond, CChelperB2BProtocolData.UserLoginRespond.Builder, CChelperB2BProtocolData.UserLoginRespondOrBuilder>
            getUserLoginRespondFieldBuilder() {
                if (userLoginRespondBuilder_ == null) {
                    userLoginRespondBuilder_ = new SingleFieldBuilder<
                            CChelperB2BProtocolData.UserLoginRespond, CChelperB2BProtocolData.UserLoginRespond.Builder, CChelperB2BProtocolData.UserLoginRespondOrBuilder>(
                            getUserLoginRespond(),
                            getParentForChildren(),
                            isClean());
                    userLoginRespond_ = null;
                }
                return userLoginRespondBuilder_;
            }

            public boolean hasUserRequest() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            /**
             * Plain storage for field 12, presence bit 0x800.
             */
            private CChelperB2BProtocolData.UserRequest userRequest_
                    = CChelperB2BProtocolData.UserRequest.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.UserRequest, CChelperB2BProtocolData.UserRequest.Builder, CChelperB2BProtocolData.UserRequestOrBuilder> userRequestBuilder_;
            @Override
            public CChelperB2BProtocolData.UserRequest getUserRequest()
            {
                if (userRequestBuilder_ == null)
                {
                    return userRequest_;
                }
                else
                {
                    return userRequestBuilder_.getMessage();
                }
            }
            /**
             * Null throws only when no field builder exists.
             */
            public SignalProtocol.Builder setUserRequest(CChelperB2BProtocolData.UserRequest value)
            {
                if (userRequestBuilder_ == null)
                {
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
                bitField0_ |= 0x00000800;
                return this;
            }
            public SignalProtocol.Builder setUserRequest(
                    CChelperB2BProtocolData.UserRequest.Builder builderForValue) {
                if (userRequestBuilder_ == null) {
                    userRequest_ = builderForValue.build();
                    onChanged();
                } else {
                    userRequestBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000800;
                return this;
            }
            /**
             * Merges field by field into a present, non-default UserRequest.
             */
            public SignalProtocol.Builder mergeUserRequest(CChelperB2BProtocolData.UserRequest value) {
                if (userRequestBuilder_ == null) {
                    if (((bitField0_ & 0x00000800) == 0x00000800) &&
                            userRequest_ != CChelperB2BProtocolData.UserRequest.getDefaultInstance()) {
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
                    userRequestBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000800);
                return this;
            }
            /**
             * Setting bit 0x800 first means the request is sent even if the returned builder is
             * left unchanged.
             */
            public CChelperB2BProtocolData.UserRequest.Builder getUserRequestBuilder() {
                bitField0_ |= 0x00000800;
                onChanged();
                return getUserRequestFieldBuilder().getBuilder();
            }
            @Override
            public CChelperB2BProtocolData.UserRequestOrBuilder getUserRequestOrBuilder() {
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
                    userRequestBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            CChelperB2BProtocolData.UserRequest, CChelperB2BProtocolData.UserRequest.Builder, CChelperB2BProtocolData.UserRequestOrBuilder>(
                            getUserRequest(),
                            getParentForChildren(),
                            isClean());
                    userRequest_ = null;
                }
                return userRequestBuilder_;
            }

            /**
             * Plain storage for field 13, presence bit 0x1000.
             */
            private CChelperB2BProtocolData.RequestSuccess requestSuccess_
                    = CChelperB2BProtocolData.RequestSuccess.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.RequestSuccess, CChelperB2BProtocolData.RequestSuccess.Builder, CChelperB2BProtocolData.RequestSuccessOrBuilder> requestSuccessBuilder_;
            @Override
            public boolean hasRequestSuccess() {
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
            /**
             * Merges into an existing non-default value, otherwise replaces it.
             */
            public SignalProtocol.Builder mergeRequestSuccess(CChelperB2BProtocolData.RequestSuccess value) {
                if (requestSuccessBuilder_ == null) {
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
            /**
             * Created on first request; afterwards requestSuccess_ is null.
             */
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.RequestSuccess, CChelperB2BProtocolData.RequestSuccess.Builder, CChelperB2BProtocolData.RequestSuccessOrBuilder>
            getRequestSuccessFieldBuilder() {
                if (requestSuccessBuilder_ == null) {
                    requestSuccessBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            CChelperB2BProtocolData.RequestSuccess, CChelperB2BProtocolData.RequestSuccess.Builder, CChelperB2BProtocolData.RequestSuccessOrBuilder>(
                            getRequestSuccess(),
                            getParentForChildren(),
                            isClean());
                    requestSuccess_ = null;
                }
                return requestSuccessBuilder_;
            }

            /**
             * Plain storage for field 14, presence bit 0x2000.
             */
            private CChelperB2BProtocolData.RSA rsa_
                    = CChelperB2BProtocolData.RSA.getDefaultInstance();
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.RSA, CChelperB2BProtocolData.RSA.Builder, CChelperB2BProtocolData.RSAOrBuilder> rsaBuilder_;
            @Override
            public boolean hasRsa() {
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
            /**
             * Merges into an existing non-default RSA message, otherwise replaces it.
             */
            public SignalProtocol.Builder mergeRsa(CChelperB2BProtocolData.RSA value) {
                if (rsaBuilder_ == null) {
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
            /**
             * Moves the current value into a field builder and nulls the plain field.
             */
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.RSA, CChelperB2BProtocolData.RSA.Builder, CChelperB2BProtocolData.RSAOrBuilder>
            getRsaFieldBuilder() {
                if (rsaBuilder_ == null) {
                    rsaBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            CChelperB2BProtocolData.RSA, CChelperB2BProtocolData.RSA.Builder, CChelperB2BProtocolData.RSAOrBuilder>(
                            getRsa(),
                            getParentForChildren(),
                            isClean());
                    rsa_ = null;
                }
                return rsaBuilder_;
            }

            /**
             * Plain storage for field 15; the dsRequestBuilder_ field it pairs with is declared
             * near the top of the Builder.
             */
            private CChelperB2BProtocolData.DesktopSharedRequest dsRequest_
                    = CChelperB2BProtocolData.DesktopSharedRequest.getDefaultInstance();
            @Override
            public boolean hasDsRequest() {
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
            /**
             * Merges into an existing non-default request, otherwise replaces it.
             */
            public SignalProtocol.Builder mergeDsRequest(CChelperB2BProtocolData.DesktopSharedRequest value) {
                if (dsRequestBuilder_ == null) {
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
            /**
             * After creation, reads go through the field builder and dsRequest_ stays null.
             */
            private com.google.protobuf.SingleFieldBuilder<
                    CChelperB2BProtocolData.DesktopSharedRequest, CChelperB2BProtocolData.DesktopSharedRequest.Builder, CChelperB2BProtocolData.DesktopSharedRequestOrBuilder>
            getDsRequestFieldBuilder() {
                if (dsRequestBuilder_ == null) {
                    dsRequestBuilder_ = new com.google.protobuf.SingleFieldBuilder<
                            CChelperB2BProtocolData.DesktopSharedRequest, CChelperB2BProtocolData.DesktopSharedRequest.Builder, CChelperB2BProtocolData.DesktopSharedRequestOrBuilder>(
                            getDsRequest(),
                            getParentForChildren(),
                            isClean());
                    dsRequest_ = null;
                }
                return dsRequestBuilder_;
            }
            /**
             * Copies the ports list on first write so the shared empty or unmodifiable list is never changed.
             */
            private void ensurePortsIsMutable() {
                if (!((bitField0_ & 0x00008000) == 0x00008000)) {
                    ports_ = new ArrayList<Integer>(ports_);
                    bitField0_ |= 0x00008000;
                }
            }
            /**
             * Wraps the live list, so the view reflects later additions but cannot be used to
             * change the builder.
             */
            @Override
            public List<Integer>
            getPortsList() {
                return java.util.Collections.unmodifiableList(ports_);
            }
            @Override
            public int getPortsCount() {
                return ports_.size();
            }
            @Override
            public int getPorts(int index) {
                // Unboxes the element; an out-of-range index throws IndexOutOfBoundsException.
                return ports_.get(index).intValue();
            }

            /**
             * Copies the list first if it is shared, then replaces one element; the index must
             * already exist.
             */
            public Builder setPorts(
                    int index, int value) {
                ensurePortsIsMutable();
                ports_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Appends one port, copying a shared list on the first add.
             */
            public Builder addPorts(int value) {
                ensurePortsIsMutable();
                ports_.add(value);
                onChanged();
                return this;
            }

            public Builder addAllPorts(
                    Iterable<? extends Integer> values) {
                ensurePortsIsMutable();
                // Appends every value in iteration order through the library's bulk-add helper.
                super.addAll(values, ports_);
                onChanged();
                return this;
            }

            /**
             * Drops the list for the shared empty one and clears ownership, so no copy happens
             * until the next add.
             */
            public Builder clearPorts() {
                ports_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00008000);
                onChanged();
                return this;
            }

            /**
             * Plain storage for field 17; in Builder layout its presence bit is 0x10000, one
             * position above the message's.
             */
            private CChelperB2BProtocolData.DesktopInfo desktopInfo_ = CChelperB2BProtocolData.DesktopInfo.getDefaultInstance();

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
             * Presence check uses Builder bit 0x10000, which buildPartial maps to message bit
             * 0x8000.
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
             * Created on first request; afterwards desktopInfo_ is null.
             */
            private SingleFieldBuilder<
                    CChelperB2BProtocolData.DesktopInfo, CChelperB2BProtocolData.DesktopInfo.Builder, CChelperB2BProtocolData.DesktopInfoOrBuilder>
            getDesktopInfoFieldBuilder() {
                if (desktopInfoBuilder_ == null) {
                    desktopInfoBuilder_ = new SingleFieldBuilder<
                            CChelperB2BProtocolData.DesktopInfo, CChelperB2BProtocolData.DesktopInfo.Builder, CChelperB2BProtocolData.DesktopInfoOrBuilder>(
                            getDesktopInfo(),
                            getParentForChildren(),
                            isClean());
                    desktopInfo_ = null;
                }
                return desktopInfoBuilder_;
            }

            /**
             * Plain storage for field 18, presence bit 0x20000 in Builder layout.
             */
            private CChelperB2BProtocolData.DsEvent desktopEvent_ = CChelperB2BProtocolData.DsEvent.getDefaultInstance();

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
             * Merges into an existing non-default event, otherwise replaces it.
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
             * Copies the providers list the first time it is changed, so lists shared with built
             * messages or other builders are never altered.
             */
            private void ensureProvidersIsMutable() {
                if (!((bitField0_ & 0x00040000) == 0x00040000)) {
                    providers_ = new ArrayList<CChelperB2BProtocolData.Provider>(providers_);
                    bitField0_ |= 0x00040000;
                }
            }

            /**
             * Unmodifiable view of the plain list, or the field builder's list once one exists.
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

            /**
             * Replaces an existing entry; the index must be inside the list.
             */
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

            /**
             * Appends one provider; null is refused on the plain path.
             */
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

            /**
             * Inserts at the index and shifts later entries up.
             */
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

            /**
             * Appends all values in iteration order to an owned copy of the list.
             */
            public Builder addAllProviders(
                    Iterable<? extends CChelperB2BProtocolData.Provider> values) {
                if (providersBuilder_ == null) {
                    ensureProvidersIsMutable();
                    AbstractMessageLite.Builder.addAll(values, providers_);
                    onChanged();
                } else {
                    providersBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * Resets to the shared empty list and drops ownership, or clears the field builder's
             * list.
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
             * Removes one entry and shifts later ones down; the index must exist.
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
                // Forces the repeated field builder into existence, so from then on providers_ is
                // null.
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

            /**
             * Returns the field builder's live list of views when present, otherwise a read-only
             * view of the plain list.
             */
            @Override
            public List<? extends CChelperB2BProtocolData.ProviderOrBuilder>
            getProvidersOrBuilderList() {
                if (providersBuilder_ != null) {
                    return providersBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(providers_);
                }
            }

            /**
             * Appends a default Provider and returns its builder for editing in place.
             */
            public CChelperB2BProtocolData.Provider.Builder addProvidersBuilder() {
                return getProvidersFieldBuilder().addBuilder(
                        CChelperB2BProtocolData.Provider.getDefaultInstance());
            }

            public CChelperB2BProtocolData.Provider.Builder addProvidersBuilder(
                    int index) {
                return getProvidersFieldBuilder().addBuilder(
                        index, CChelperB2BProtocolData.Provider.getDefaultInstance());
            }

            public List<CChelperB2BProtocolData.Provider.Builder>
            getProvidersBuilderList() {
                return getProvidersFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilder<
                    CChelperB2BProtocolData.Provider, CChelperB2BProtocolData.Provider.Builder, CChelperB2BProtocolData.ProviderOrBuilder>
            getProvidersFieldBuilder() {
                if (providersBuilder_ == null) {
                    // Passes the list and whether this builder owns it, so the field builder
                    // copies a shared list before changing it; providers_ is then nulled.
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

            /**
             * Builder bit 0x80000 for field 20, mapped to message bit 0x20000 on build.
             */
            @Override
            public boolean hasSystemInfo() {
                return ((bitField0_ & 0x00080000) == 0x00080000);
            }
      /**
       * Plain storage for field 20, null once its field builder exists.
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
      /**
       * Field builder for field 23; its plain value, sessionServer_, is declared near the top of
       * the Builder.
       */
      private com.google.protobuf.SingleFieldBuilder<
          CChelperB2BProtocolData.SessionServer, CChelperB2BProtocolData.SessionServer.Builder, CChelperB2BProtocolData.SessionServerOrBuilder> sessionServerBuilder_;

      @java.lang.Override
      public CChelperB2BProtocolData.SystemInfo getSystemInfo() {
        if (systemInfoBuilder_ == null) {
          return systemInfo_;
        } else {
          return systemInfoBuilder_.getMessage();
        }
      }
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
       * Merges into an existing non-default SystemInfo, otherwise replaces it.
       */
      public Builder mergeSystemInfo(CChelperB2BProtocolData.SystemInfo value) {
        if (systemInfoBuilder_ == null) {
          if (((bitField0_ & 0x00080000) == 0x00080000) &&
              systemInfo_ != CChelperB2BProtocolData.SystemInfo.getDefaultInstance()) {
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
       * Marks the field present, then returns the nested builder.
       */
      public CChelperB2BProtocolData.SystemInfo.Builder getSystemInfoBuilder() {
        bitField0_ |= 0x00080000;
        onChanged();
        return getSystemInfoFieldBuilder().getBuilder();
      }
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
          systemInfoBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              CChelperB2BProtocolData.SystemInfo, CChelperB2BProtocolData.SystemInfo.Builder, CChelperB2BProtocolData.SystemInfoOrBuilder>(
                  getSystemInfo(),
                  getParentForChildren(),
                  isClean());
          systemInfo_ = null;
        }
        return systemInfoBuilder_;
      }

      /**
       * Builder bit 0x100000 for field 21, which becomes 0x40000 in the message.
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
       * Merges into an existing non-default NetworkInfo, otherwise replaces it.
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
      /**
       * Takes over the current value; networkInfo_ is null afterwards.
       */
      private com.google.protobuf.SingleFieldBuilder<
          CChelperB2BProtocolData.NetworkInfo, CChelperB2BProtocolData.NetworkInfo.Builder, CChelperB2BProtocolData.NetworkInfoOrBuilder>
          getNetworkInfoFieldBuilder() {
        if (networkInfoBuilder_ == null) {
          networkInfoBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              CChelperB2BProtocolData.NetworkInfo, CChelperB2BProtocolData.NetworkInfo.Builder, CChelperB2BProtocolData.NetworkInfoOrBuilder>(
                  getNetworkInfo(),
                  getParentForChildren(),
                  isClean());
          networkInfo_ = null;
        }
        return networkInfoBuilder_;
      }

      /**
       * Builder bit 0x200000 for field 22, which becomes 0x80000 in the message.
       */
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
       * Merges into an existing non-default SwitchProvider, otherwise replaces it.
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
          switchProvider_ = null;
        }
        return switchProviderBuilder_;
      }

      /**
       * Builder bit 0x400000 for field 23, which becomes 0x100000 in the message.
       */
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
       * Merges into an existing non-default SessionServer, otherwise replaces it.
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
      /**
       * Takes over the current value; sessionServer_ is null afterwards.
       */
      private com.google.protobuf.SingleFieldBuilder<
          CChelperB2BProtocolData.SessionServer, CChelperB2BProtocolData.SessionServer.Builder, CChelperB2BProtocolData.SessionServerOrBuilder>
          getSessionServerFieldBuilder() {
        if (sessionServerBuilder_ == null) {
          sessionServerBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              CChelperB2BProtocolData.SessionServer, CChelperB2BProtocolData.SessionServer.Builder, CChelperB2BProtocolData.SessionServerOrBuilder>(
                  getSessionServer(),
                  getParentForChildren(),
                  isClean());
          sessionServer_ = null;
        }
        return sessionServerBuilder_;
      }
      /**
       * Builder bit 0x4000000 for field 27, which becomes 0x800000 in the message.
       */
      public boolean hasFileTransferLoginReturn() {
        return ((bitField0_ & 0x04000000) == 0x04000000);
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginReturn getFileTransferLoginReturn() {
        if (fileTransferLoginReturnBuilder_ == null) {
          return fileTransferLoginReturn_;
        } else {
          return fileTransferLoginReturnBuilder_.getMessage();
        }
      }
      // Copies the list before the first write so a shared list is never modified.
      private void ensureFilesIsMutable() {
        if (!((bitField0_ & 0x00800000) == 0x00800000)) {
          files_ = new java.util.ArrayList<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File>(files_);
          bitField0_ |= 0x00800000;
         }
      }

      /**
       * Read-only view of the plain list, or the field builder's list once one exists.
       */
      public java.util.List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File> getFilesList() {
        if (filesBuilder_ == null) {
          return java.util.Collections.unmodifiableList(files_);
        } else {
          return filesBuilder_.getMessageList();
        }
      }
      public int getFilesCount() {
        if (filesBuilder_ == null) {
          return files_.size();
        } else {
          return filesBuilder_.getCount();
        }
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File getFiles(int index) {
        if (filesBuilder_ == null) {
          return files_.get(index);
        } else {
          return filesBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces an existing file entry after making the list owned.
       */
      public Builder setFiles(
          int index, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File value) {
        if (filesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureFilesIsMutable();
          files_.set(index, value);
          onChanged();
        } else {
          filesBuilder_.setMessage(index, value);
        }
        return this;
      }
      public Builder setFiles(
          int index, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.Builder builderForValue) {
        if (filesBuilder_ == null) {
          ensureFilesIsMutable();
          files_.set(index, builderForValue.build());
          onChanged();
        } else {
          filesBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends one file; null is refused on the plain path.
       */
      public Builder addFiles(com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File value) {
        if (filesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureFilesIsMutable();
          files_.add(value);
          onChanged();
        } else {
          filesBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addFiles(
          int index, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File value) {
        if (filesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureFilesIsMutable();
          files_.add(index, value);
          onChanged();
        } else {
          filesBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addFiles(
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.Builder builderForValue) {
        if (filesBuilder_ == null) {
          ensureFilesIsMutable();
          files_.add(builderForValue.build());
          onChanged();
        } else {
          filesBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addFiles(
          int index, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.Builder builderForValue) {
        if (filesBuilder_ == null) {
          ensureFilesIsMutable();
          files_.add(index, builderForValue.build());
          onChanged();
        } else {
          filesBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends all files in iteration order to an owned copy of the list.
       */
      public Builder addAllFiles(
          java.lang.Iterable<? extends com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File> values) {
        if (filesBuilder_ == null) {
          ensureFilesIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(values, files_);
          onChanged();
        } else {
          filesBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Resets to the shared empty list and clears ownership bit 0x800000.
       */
      public Builder clearFiles() {
        if (filesBuilder_ == null) {
          files_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00800000);
          onChanged();
        } else {
          filesBuilder_.clear();
        }
        return this;
      }
      /**
       * Removes the entry at the index, shifting later ones down.
       */
      public Builder removeFiles(int index) {
        if (filesBuilder_ == null) {
          ensureFilesIsMutable();
          files_.remove(index);
          onChanged();
        } else {
          filesBuilder_.remove(index);
        }
        return this;
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.Builder getFilesBuilder(
          int index) {
        // Creating the repeated field builder here means files_ is null from then on.
        return getFilesFieldBuilder().getBuilder(index);
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileOrBuilder getFilesOrBuilder(
          int index) {
        if (filesBuilder_ == null) {
          return files_.get(index);
        } else {
          return filesBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * Returns the live views from the field builder, or a read-only view of the plain list.
       */
      public java.util.List<? extends com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileOrBuilder> 
           getFilesOrBuilderList() {
        if (filesBuilder_ != null) {
          return filesBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(files_);
        }
      }
      /**
       * Appends a default File and returns its builder for editing in place.
       */
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.Builder addFilesBuilder() {
        return getFilesFieldBuilder().addBuilder(
            com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.getDefaultInstance());
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.Builder addFilesBuilder(
          int index) {
        return getFilesFieldBuilder().addBuilder(
            index, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.getDefaultInstance());
      }
      public java.util.List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.Builder> 
           getFilesBuilderList() {
        return getFilesFieldBuilder().getBuilderList();
      }
      // Once created, the field builder owns the list and files_ is released.
      private com.google.protobuf.RepeatedFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileOrBuilder> 
          getFilesFieldBuilder() {
        if (filesBuilder_ == null) {
          filesBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileOrBuilder>(
                  files_,
                  ((bitField0_ & 0x00800000) == 0x00800000),
                  getParentForChildren(),
                  isClean());
          files_ = null;
        }
        return filesBuilder_;
      }
      /**
       * Builder bit 0x1000000 for field 25, which becomes 0x200000 in the message.
       */
      public boolean hasFileContent() {
        return ((bitField0_ & 0x01000000) == 0x01000000);
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent getFileContent() {
        if (fileContentBuilder_ == null) {
          return fileContent_;
        } else {
          return fileContentBuilder_.getMessage();
        }
      }
      public Builder setFileContent(com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent value) {
        if (fileContentBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          fileContent_ = value;
          onChanged();
        } else {
          fileContentBuilder_.setMessage(value);
        }
        bitField0_ |= 0x01000000;
        return this;
      }
      public Builder setFileContent(
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.Builder builderForValue) {
        if (fileContentBuilder_ == null) {
          fileContent_ = builderForValue.build();
          onChanged();
        } else {
          fileContentBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x01000000;
        return this;
      }
      /**
       * Merges into an existing non-default FileContent, otherwise replaces it.
       */
      public Builder mergeFileContent(com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent value) {
        if (fileContentBuilder_ == null) {
          if (((bitField0_ & 0x01000000) == 0x01000000) &&
              fileContent_ != com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.getDefaultInstance()) {
            fileContent_ =
              com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.newBuilder(fileContent_).mergeFrom(value).buildPartial();
          } else {
            fileContent_ = value;
          }
          onChanged();
        } else {
          fileContentBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x01000000;
        return this;
      }
      public Builder clearFileContent() {
        if (fileContentBuilder_ == null) {
          fileContent_ = com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.getDefaultInstance();
          onChanged();
        } else {
          fileContentBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x01000000);
        return this;
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.Builder getFileContentBuilder() {
        bitField0_ |= 0x01000000;
        onChanged();
        return getFileContentFieldBuilder().getBuilder();
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContentOrBuilder getFileContentOrBuilder() {
        if (fileContentBuilder_ != null) {
          return fileContentBuilder_.getMessageOrBuilder();
        } else {
          return fileContent_;
        }
      }
      /**
       * Takes over the current value; fileContent_ is null afterwards.
       */
      private com.google.protobuf.SingleFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContentOrBuilder> 
          getFileContentFieldBuilder() {
        if (fileContentBuilder_ == null) {
          fileContentBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContentOrBuilder>(
                  getFileContent(),
                  getParentForChildren(),
                  isClean());
          fileContent_ = null;
        }
        return fileContentBuilder_;
      }
      /**
       * Builder bit 0x2000000 for field 26, which becomes 0x400000 in the message.
       */
      public boolean hasFileTransferLogin() {
        return ((bitField0_ & 0x02000000) == 0x02000000);
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin getFileTransferLogin() {
        if (fileTransferLoginBuilder_ == null) {
          return fileTransferLogin_;
        } else {
          return fileTransferLoginBuilder_.getMessage();
        }
      }
      public Builder setFileTransferLogin(com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin value) {
        if (fileTransferLoginBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          fileTransferLogin_ = value;
          onChanged();
        } else {
          fileTransferLoginBuilder_.setMessage(value);
        }
        bitField0_ |= 0x02000000;
        return this;
      }
      public Builder setFileTransferLogin(
          com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin.Builder builderForValue) {
        if (fileTransferLoginBuilder_ == null) {
          fileTransferLogin_ = builderForValue.build();
          onChanged();
        } else {
          fileTransferLoginBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x02000000;
        return this;
      }
      /**
       * Merges into an existing non-default FileTransferLogin, otherwise replaces it.
       */
      public Builder mergeFileTransferLogin(com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin value) {
        if (fileTransferLoginBuilder_ == null) {
          if (((bitField0_ & 0x02000000) == 0x02000000) &&
              fileTransferLogin_ != com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin.getDefaultInstance()) {
            fileTransferLogin_ =
              com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin.newBuilder(fileTransferLogin_).mergeFrom(value).buildPartial();
          } else {
            fileTransferLogin_ = value;
          }
          onChanged();
        } else {
          fileTransferLoginBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x02000000;
        return this;
      }
      public Builder clearFileTransferLogin() {
        if (fileTransferLoginBuilder_ == null) {
          fileTransferLogin_ = com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin.getDefaultInstance();
          onChanged();
        } else {
          fileTransferLoginBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x02000000);
        return this;
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin.Builder getFileTransferLoginBuilder() {
        bitField0_ |= 0x02000000;
        onChanged();
        return getFileTransferLoginFieldBuilder().getBuilder();
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginOrBuilder getFileTransferLoginOrBuilder() {
        if (fileTransferLoginBuilder_ != null) {
          return fileTransferLoginBuilder_.getMessageOrBuilder();
        } else {
          return fileTransferLogin_;
        }
      }
      /**
       * Takes over the current value; fileTransferLogin_ is null afterwards.
       */
      private com.google.protobuf.SingleFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginOrBuilder> 
          getFileTransferLoginFieldBuilder() {
        if (fileTransferLoginBuilder_ == null) {
          fileTransferLoginBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginOrBuilder>(
                  getFileTransferLogin(),
                  getParentForChildren(),
                  isClean());
          fileTransferLogin_ = null;
        }
        return fileTransferLoginBuilder_;
      }
	    
	      /**
	       * Null is refused on the plain path; presence bit 0x4000000 in Builder layout.
	       */
	      public Builder setFileTransferLoginReturn(CChelperFileTransferProtocol.FileTransferLoginReturn value) {
	          if (fileTransferLoginReturnBuilder_ == null) {
	            if (value == null) {
	              throw new NullPointerException();
	            }
	            fileTransferLoginReturn_ = value;
	            onChanged();
	          } else {
	            fileTransferLoginReturnBuilder_.setMessage(value);
	          }
	          bitField0_ |= 0x04000000;
	          return this;
	        }
	        
	        public Builder setFileTransferLoginReturn(
	            CChelperFileTransferProtocol.FileTransferLoginReturn.Builder builderForValue) {
	          if (fileTransferLoginReturnBuilder_ == null) {
	            fileTransferLoginReturn_ = builderForValue.build();
	            onChanged();
	          } else {
	            fileTransferLoginReturnBuilder_.setMessage(builderForValue.build());
	          }
	          bitField0_ |= 0x04000000;
	          return this;
	        }
	        
	        /**
	         * Merges into an existing non-default FileTransferLoginReturn, otherwise replaces it.
	         */
	        public Builder mergeFileTransferLoginReturn(CChelperFileTransferProtocol.FileTransferLoginReturn value) {
	          if (fileTransferLoginReturnBuilder_ == null) {
	            if (((bitField0_ & 0x04000000) == 0x04000000) &&
	                fileTransferLoginReturn_ != CChelperFileTransferProtocol.FileTransferLoginReturn.getDefaultInstance()) {
	              fileTransferLoginReturn_ =
	                CChelperFileTransferProtocol.FileTransferLoginReturn.newBuilder(fileTransferLoginReturn_).mergeFrom(value).buildPartial();
	            } else {
	              fileTransferLoginReturn_ = value;
	            }
	            onChanged();
	          } else {
	            fileTransferLoginReturnBuilder_.mergeFrom(value);
	          }
	          bitField0_ |= 0x04000000;
	          return this;
	        }
	        
	        public Builder clearFileTransferLoginReturn() {
	          if (fileTransferLoginReturnBuilder_ == null) {
	            fileTransferLoginReturn_ = CChelperFileTransferProtocol.FileTransferLoginReturn.getDefaultInstance();
	            onChanged();
	          } else {
	            fileTransferLoginReturnBuilder_.clear();
	          }
	          // 0xfbffffff equals ~0x04000000, clearing only this field's bit.
	          bitField0_ = (bitField0_ & 0xfbffffff);
	          return this;
	        }
	        
	        public CChelperFileTransferProtocol.FileTransferLoginReturn.Builder getFileTransferLoginReturnBuilder() {
	          bitField0_ |= 0x04000000;
	          onChanged();
	          return getFileTransferLoginReturnFieldBuilder().getBuilder();
	        }
	        
	        @Override
	        public CChelperFileTransferProtocol.FileTransferLoginReturnOrBuilder getFileTransferLoginReturnOrBuilder() {
	          if (fileTransferLoginReturnBuilder_ != null) {
	            return fileTransferLoginReturnBuilder_.getMessageOrBuilder();
	          } else {
	            return fileTransferLoginReturn_;
	          }
	        }
	        
	        /**
	         * Takes over the current value; fileTransferLoginReturn_ is null afterwards.
	         */
	        private SingleFieldBuilder<
	            CChelperFileTransferProtocol.FileTransferLoginReturn, CChelperFileTransferProtocol.FileTransferLoginReturn.Builder, CChelperFileTransferProtocol.FileTransferLoginReturnOrBuilder> 
	            getFileTransferLoginReturnFieldBuilder() {
	          if (fileTransferLoginReturnBuilder_ == null) {
	            fileTransferLoginReturnBuilder_ = new SingleFieldBuilder<
	                CChelperFileTransferProtocol.FileTransferLoginReturn, CChelperFileTransferProtocol.FileTransferLoginReturn.Builder, CChelperFileTransferProtocol.FileTransferLoginReturnOrBuilder>(
	                    getFileTransferLoginReturn(),
	                    getParentForChildren(),
	                    isClean());
	            fileTransferLoginReturn_ = null;
	          }
	          return fileTransferLoginReturnBuilder_;
	        }
	        
	        /**
	         * Builder bit 0x8000000 for field 28, which becomes 0x1000000 in the message.
	         */
	        @Override
	        public boolean hasFileTransferData() {
	          return ((bitField0_ & 0x08000000) == 0x08000000);
	        }
	        @Override
	        public CChelperFileTransferProtocol.FileTransferData getFileTransferData() {
	          if (fileTransferDataBuilder_ == null) {
	            return fileTransferData_;
	          } else {
	            return fileTransferDataBuilder_.getMessage();
	          }
	        }
	        public Builder setFileTransferData(CChelperFileTransferProtocol.FileTransferData value) {
	          if (fileTransferDataBuilder_ == null) {
	            if (value == null) {
	              throw new NullPointerException();
	            }
	            fileTransferData_ = value;
	            onChanged();
	          } else {
	            fileTransferDataBuilder_.setMessage(value);
	          }
	          bitField0_ |= 0x08000000;
	          return this;
	        }
	        public Builder setFileTransferData(
	            CChelperFileTransferProtocol.FileTransferData.Builder builderForValue) {
	          if (fileTransferDataBuilder_ == null) {
	            fileTransferData_ = builderForValue.build();
	            onChanged();
	          } else {
	            fileTransferDataBuilder_.setMessage(builderForValue.build());
	          }
	          bitField0_ |= 0x08000000;
	          return this;
	        }
	        /**
	         * Merges into an existing non-default FileTransferData, otherwise replaces it.
	         */
	        public Builder mergeFileTransferData(CChelperFileTransferProtocol.FileTransferData value) {
	          if (fileTransferDataBuilder_ == null) {
	            if (((bitField0_ & 0x08000000) == 0x08000000) &&
	                fileTransferData_ != CChelperFileTransferProtocol.FileTransferData.getDefaultInstance()) {
	              fileTransferData_ =
	                CChelperFileTransferProtocol.FileTransferData.newBuilder(fileTransferData_).mergeFrom(value).buildPartial();
	            } else {
	              fileTransferData_ = value;
	            }
	            onChanged();
	          } else {
	            fileTransferDataBuilder_.mergeFrom(value);
	          }
	          bitField0_ |= 0x08000000;
	          return this;
	        }
	        public Builder clearFileTransferData() {
	          if (fileTransferDataBuilder_ == null) {
	            fileTransferData_ = CChelperFileTransferProtocol.FileTransferData.getDefaultInstance();
	            onChanged();
	          } else {
	            fileTransferDataBuilder_.clear();
	          }
	          // 0xf7ffffff equals ~0x08000000, clearing only this field's bit.
	          bitField0_ = (bitField0_ & 0xf7ffffff);
	          return this;
	        }
	        public CChelperFileTransferProtocol.FileTransferData.Builder getFileTransferDataBuilder() {
	          bitField0_ |= 0x08000000;
	          onChanged();
	          return getFileTransferDataFieldBuilder().getBuilder();
	        }
	        @Override
	        public CChelperFileTransferProtocol.FileTransferDataOrBuilder getFileTransferDataOrBuilder() {
	          if (fileTransferDataBuilder_ != null) {
	            return fileTransferDataBuilder_.getMessageOrBuilder();
	          } else {
	            return fileTransferData_;
	          }
	        }
	        private SingleFieldBuilder<
	            CChelperFileTransferProtocol.FileTransferData, CChelperFileTransferProtocol.FileTransferData.Builder, CChelperFileTransferProtocol.FileTransferDataOrBuilder> 
	            getFileTransferDataFieldBuilder() {
	          if (fileTransferDataBuilder_ == null) {
	            fileTransferDataBuilder_ = new SingleFieldBuilder<
	                CChelperFileTransferProtocol.FileTransferData, CChelperFileTransferProtocol.FileTransferData.Builder, CChelperFileTransferProtocol.FileTransferDataOrBuilder>(
	                    getFileTransferData(),
	                    getParentForChildren(),
	                    isClean());
	            fileTransferData_ = null;
	          }
	          return fileTransferDataBuilder_;
	        }
	        
	        /**
	         * Builder bit 0x10000000 for field 29, which becomes 0x2000000 in the message.
	         */
	        @Override
	        public boolean hasFileSendRequest() {
	          return ((bitField0_ & 0x10000000) == 0x10000000);
	        }
	        @Override
	        public CChelperFileTransferProtocol.FileSendRequest getFileSendRequest() {
	          if (fileSendRequestBuilder_ == null) {
	            return fileSendRequest_;
	          } else {
	            return fileSendRequestBuilder_.getMessage();
	          }
	        }
	        public Builder setFileSendRequest(CChelperFileTransferProtocol.FileSendRequest value) {
	          if (fileSendRequestBuilder_ == null) {
	            if (value == null) {
	              throw new NullPointerException();
	            }
	            fileSendRequest_ = value;
	            onChanged();
	          } else {
	            fileSendRequestBuilder_.setMessage(value);
	          }
	          bitField0_ |= 0x10000000;
	          return this;
	        }
	        public Builder setFileSendRequest(
	            CChelperFileTransferProtocol.FileSendRequest.Builder builderForValue) {
	          if (fileSendRequestBuilder_ == null) {
	            fileSendRequest_ = builderForValue.build();
	            onChanged();
	          } else {
	            fileSendRequestBuilder_.setMessage(builderForValue.build());
	          }
	          bitField0_ |= 0x10000000;
	          return this;
	        }
	        /**
	         * Merges into an existing non-default FileSendRequest, otherwise replaces it.
	         */
	        public Builder mergeFileSendRequest(CChelperFileTransferProtocol.FileSendRequest value) {
	          if (fileSendRequestBuilder_ == null) {
	            if (((bitField0_ & 0x10000000) == 0x10000000) &&
	                fileSendRequest_ != CChelperFileTransferProtocol.FileSendRequest.getDefaultInstance()) {
	              fileSendRequest_ =
	                CChelperFileTransferProtocol.FileSendRequest.newBuilder(fileSendRequest_).mergeFrom(value).buildPartial();
	            } else {
	              fileSendRequest_ = value;
	            }
	            onChanged();
	          } else {
	            fileSendRequestBuilder_.mergeFrom(value);
	          }
	          bitField0_ |= 0x10000000;
	          return this;
	        }
	        public Builder clearFileSendRequest() {
	          if (fileSendRequestBuilder_ == null) {
	            fileSendRequest_ = CChelperFileTransferProtocol.FileSendRequest.getDefaultInstance();
	            onChanged();
	          } else {
	            fileSendRequestBuilder_.clear();
	          }
	          // 0xefffffff equals ~0x10000000, clearing only this field's bit.
	          bitField0_ = (bitField0_ & 0xefffffff);
	          return this;
	        }
	        public CChelperFileTransferProtocol.FileSendRequest.Builder getFileSendRequestBuilder() {
	          bitField0_ |= 0x10000000;
	          onChanged();
	          return getFileSendRequestFieldBuilder().getBuilder();
	        }
	        @Override
	        public CChelperFileTransferProtocol.FileSendRequestOrBuilder getFileSendRequestOrBuilder() {
	          if (fileSendRequestBuilder_ != null) {
	            return fileSendRequestBuilder_.getMessageOrBuilder();
	          } else {
	            return fileSendRequest_;
	          }
	        }
	        private SingleFieldBuilder<
	            CChelperFileTransferProtocol.FileSendRequest, CChelperFileTransferProtocol.FileSendRequest.Builder, CChelperFileTransferProtocol.FileSendRequestOrBuilder> 
	            getFileSendRequestFieldBuilder() {
	          if (fileSendRequestBuilder_ == null) {
	            fileSendRequestBuilder_ = new SingleFieldBuilder<
	                CChelperFileTransferProtocol.FileSendRequest, CChelperFileTransferProtocol.FileSendRequest.Builder, CChelperFileTransferProtocol.FileSendRequestOrBuilder>(
	                    getFileSendRequest(),
	                    getParentForChildren(),
	                    isClean());
	            fileSendRequest_ = null;
	          }
	          return fileSendRequestBuilder_;
	        }
	        
	        /**
	         * Builder bit 0x20000000 for field 30, which becomes 0x4000000 in the message.
	         */
	        @Override
	        public boolean hasFileSendRespond() {
	          return ((bitField0_ & 0x20000000) == 0x20000000);
	        }
	        @Override
	        public CChelperFileTransferProtocol.FileSendRespond getFileSendRespond() {
	          if (fileSendRespondBuilder_ == null) {
	            return fileSendRespond_;
	          } else {
	            return fileSendRespondBuilder_.getMessage();
	          }
	        }
	        public Builder setFileSendRespond(CChelperFileTransferProtocol.FileSendRespond value) {
	          if (fileSendRespondBuilder_ == null) {
	            if (value == null) {
	              throw new NullPointerException();
	            }
	            fileSendRespond_ = value;
	            onChanged();
	          } else {
	            fileSendRespondBuilder_.setMessage(value);
	          }
	          bitField0_ |= 0x20000000;
	          return this;
	        }
	        public Builder setFileSendRespond(
	            CChelperFileTransferProtocol.FileSendRespond.Builder builderForValue) {
	          if (fileSendRespondBuilder_ == null) {
	            fileSendRespond_ = builderForValue.build();
	            onChanged();
	          } else {
	            fileSendRespondBuilder_.setMessage(builderForValue.build());
	          }
	          bitField0_ |= 0x20000000;
	          return this;
	        }
	        /**
	         * Merges into an existing non-default FileSendRespond, otherwise replaces it.
	         */
	        public Builder mergeFileSendRespond(CChelperFileTransferProtocol.FileSendRespond value) {
	          if (fileSendRespondBuilder_ == null) {
	            if (((bitField0_ & 0x20000000) == 0x20000000) &&
	                fileSendRespond_ != CChelperFileTransferProtocol.FileSendRespond.getDefaultInstance()) {
	              fileSendRespond_ =
	                CChelperFileTransferProtocol.FileSendRespond.newBuilder(fileSendRespond_).mergeFrom(value).buildPartial();
	            } else {
	              fileSendRespond_ = value;
	            }
	            onChanged();
	          } else {
	            fileSendRespondBuilder_.mergeFrom(value);
	          }
	          bitField0_ |= 0x20000000;
	          return this;
	        }

            public Builder clearFileSendRespond() {
                if (fileSendRespondBuilder_ == null) {
                    fileSendRespond_ = com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond.getDefaultInstance();
                    onChanged();
                } else {
                    fileSendRespondBuilder_.clear();
                }
                // Clears bit 0x20000000 through the complement form the other clear methods use.
                bitField0_ = (bitField0_ & ~0x20000000);
                return this;
            }

            public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond.Builder getFileSendRespondBuilder() {
                bitField0_ |= 0x20000000;
                onChanged();
                return getFileSendRespondFieldBuilder().getBuilder();
            }

            @Override
            public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespondOrBuilder getFileSendRespondOrBuilder() {
                if (fileSendRespondBuilder_ != null) {
                    return fileSendRespondBuilder_.getMessageOrBuilder();
                } else {
                    return fileSendRespond_;
                }
            }

            /**
             * Takes over the current value; fileSendRespond_ is null afterwards.
             */
            private SingleFieldBuilder<
                    com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespondOrBuilder>
            getFileSendRespondFieldBuilder() {
                if (fileSendRespondBuilder_ == null) {
                    fileSendRespondBuilder_ = new SingleFieldBuilder<
                            com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespond.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileSendRespondOrBuilder>(
                            getFileSendRespond(),
                            getParentForChildren(),
                            isClean());
                    fileSendRespond_ = null;
                }
                return fileSendRespondBuilder_;
            }

            @Override
            public boolean hasFileTransferNotify() {
                // Builder bit 0x40000000 for field 31, the highest bit the Builder uses, which
                // becomes 0x8000000 in the message.
                return ((bitField0_ & 0x40000000) == 0x40000000);
            }

            @Override
            public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify getFileTransferNotify() {
                // Same plain-or-field-builder choice as the other getters, written as a single
                // conditional.
                return fileTransferNotifyBuilder_ == null ? fileTransferNotify_ : fileTransferNotifyBuilder_.getMessage();
            }

            public Builder setFileTransferNotify(com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify value) {
                if (fileTransferNotifyBuilder_ == null) {
                    if (value == null) {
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
                    fileTransferNotify_ = builderForValue.build();
                    onChanged();
                } else {
                    fileTransferNotifyBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x40000000;
                return this;
            }

            /**
             * Merges into an existing non-default FileTransferNotify, otherwise replaces it.
             */
            public Builder mergeFileTransferNotify(com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify value) {
                if (fileTransferNotifyBuilder_ == null) {
                    if (((bitField0_ & 0x40000000) == 0x40000000) &&
                            fileTransferNotify_ != com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.getDefaultInstance()) {
                        fileTransferNotify_ =
                                com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.newBuilder(fileTransferNotify_).mergeFrom(value).buildPartial();
                    } else {
                        fileTransferNotify_ = value;
                    }
                    onChanged();
                } else {
                    fileTransferNotifyBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x40000000;
                return this;
            }

            /**
             * Restores the default and clears bit 0x40000000 whichever storage is active.
             */
            public Builder clearFileTransferNotify() {
                if (fileTransferNotifyBuilder_ == null) {
                    fileTransferNotify_ = com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.getDefaultInstance();
                    onChanged();
                } else {
                    fileTransferNotifyBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x40000000);
                return this;
            }

            /**
             * Marks the field present before exposing the nested builder for editing.
             */
            public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.Builder getFileTransferNotifyBuilder() {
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

            /**
             * Takes over the current value; fileTransferNotify_ is null afterwards and every read
             * goes through the field builder.
             */
            private SingleFieldBuilder<
                    com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotifyOrBuilder>
            getFileTransferNotifyFieldBuilder() {
                if (fileTransferNotifyBuilder_ == null) {
                    fileTransferNotifyBuilder_ = new SingleFieldBuilder<
                            com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotify.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferNotifyOrBuilder>(
                            getFileTransferNotify(),
                            getParentForChildren(),
                            isClean());
                    fileTransferNotify_ = null;
                }
                return fileTransferNotifyBuilder_;
            }
	       }

    static {
      // Uses the constructor that skips initialization, so that building the default instance does
      // not depend on itself.
      defaultInstance = new SignalProtocol(true);
      // Fills in the defaults; until this line runs the default instance's nested fields and lists
      // are null.
      defaultInstance.initFields();
    }
    }
}
