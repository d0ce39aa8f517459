package com.zalnolio.cchelper.b2b.protos;
import com.google.protobuf.GeneratedMessage;

// Holds the SignalProtocol message: its field storage, the accessors for its optional and
// repeated fields, default initialisation, and the initialization check.
public final class CChelperB2BProtocol {
  public static final class SignalProtocol extends
      GeneratedMessage implements SignalProtocolOrBuilder {
    // Presence bits of the optional fields.
    private int bitField0_;

    private int type_;

    private int version_;
    /**
     * Version is read without a presence check. An unset version returns 0 here, but isInitialized
     * still reports the message as incomplete.
     */
    public int getVersion() {
      return version_;
    }
    
    private int dataLength_;
    public boolean hasDataLength() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getDataLength() {
      return dataLength_;
    }
    
    // Holds either a String or a ByteString; converted lazily on access.
    private java.lang.Object dataString_;
    public boolean hasDataString() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * The value may be held as a String or as a ByteString. Reading it in one form replaces the
     * cached form. Alternating calls to this method and getDataStringBytes therefore convert back
     * and forth each time.
     */
    public String getDataString() {
      java.lang.Object ref = dataString_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String is cached only when the bytes are valid UTF-8. For invalid input the
        // raw ByteString stays in the field, so each call decodes again with replacement
        // characters, and getDataStringBytes still returns the exact bytes that were received.
        if (bs.isValidUtf8()) {
          dataString_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getDataStringBytes() {
      // The value is encoded with copyFromUtf8 only the first time bytes are requested after a
      // String was stored. The result is then cached, and repeated calls return the same
      // ByteString.
      java.lang.Object ref = dataString_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        // This overwrites the cached String with its UTF-8 encoding. A later getDataString decodes
        // these bytes again instead of returning the earlier String object.
        dataString_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    private com.google.protobuf.ByteString dataBytes_;
    public boolean hasDataBytes() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * The default is ByteString.EMPTY, not null, so this never returns null. Use hasDataBytes to
     * tell an empty payload from an absent one.
     */
    public com.google.protobuf.ByteString getDataBytes() {
      return dataBytes_;
    }
    
    private int dataInt_;
    public boolean hasDataInt() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getDataInt() {
      return dataInt_;
    }
    
    private CChelperB2BProtocolData.DsGraphic graphic_;
    public boolean hasGraphic() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public CChelperB2BProtocolData.DsGraphic getGraphic() {
      return graphic_;
    }
    /**
     * This returns the same object as getGraphic. The same holds for every getXxxOrBuilder below.
     */
    public CChelperB2BProtocolData.DsGraphicOrBuilder getGraphicOrBuilder() {
      return graphic_;
    }
    
    private CChelperB2BProtocolData.ProviderLogin providerLogin_;
    public boolean hasProviderLogin() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public CChelperB2BProtocolData.ProviderLogin getProviderLogin() {
      return providerLogin_;
    }
    public CChelperB2BProtocolData.ProviderLoginOrBuilder getProviderLoginOrBuilder() {
      return providerLogin_;
    }
    
    private CChelperB2BProtocolData.ProviderLoginRespond providerLoginRespond_;
    public boolean hasProviderLoginRespond() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public CChelperB2BProtocolData.ProviderLoginRespond getProviderLoginRespond() {
      return providerLoginRespond_;
    }
    public CChelperB2BProtocolData.ProviderLoginRespondOrBuilder getProviderLoginRespondOrBuilder() {
      return providerLoginRespond_;
    }
    
    private CChelperB2BProtocolData.UserLogin userLogin_;
    public boolean hasUserLogin() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public CChelperB2BProtocolData.UserLogin getUserLogin() {
      return userLogin_;
    }
    public CChelperB2BProtocolData.UserLoginOrBuilder getUserLoginOrBuilder() {
      return userLogin_;
    }
    
    private CChelperB2BProtocolData.UserLoginRespond userLoginRespond_;
    public boolean hasUserLoginRespond() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public CChelperB2BProtocolData.UserLoginRespond getUserLoginRespond() {
      return userLoginRespond_;
    }
    public CChelperB2BProtocolData.UserLoginRespondOrBuilder getUserLoginRespondOrBuilder() {
      return userLoginRespond_;
    }
    
    private CChelperB2BProtocolData.UserRequest userRequest_;
    public boolean hasUserRequest() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public CChelperB2BProtocolData.UserRequest getUserRequest() {
      return userRequest_;
    }
    public CChelperB2BProtocolData.UserRequestOrBuilder getUserRequestOrBuilder() {
      return userRequest_;
    }
    
    private CChelperB2BProtocolData.RequestSuccess requestSuccess_;
    public boolean hasRequestSuccess() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    public CChelperB2BProtocolData.RequestSuccess getRequestSuccess() {
      return requestSuccess_;
    }
    public CChelperB2BProtocolData.RequestSuccessOrBuilder getRequestSuccessOrBuilder() {
      return requestSuccess_;
    }
    
    private CChelperB2BProtocolData.RSA rsa_;
    public boolean hasRsa() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    public CChelperB2BProtocolData.RSA getRsa() {
      return rsa_;
    }
    public CChelperB2BProtocolData.RSAOrBuilder getRsaOrBuilder() {
      return rsa_;
    }
    
    private CChelperB2BProtocolData.DesktopSharedRequest dsRequest_;
    public boolean hasDsRequest() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    public CChelperB2BProtocolData.DesktopSharedRequest getDsRequest() {
      return dsRequest_;
    }
    public CChelperB2BProtocolData.DesktopSharedRequestOrBuilder getDsRequestOrBuilder() {
      return dsRequest_;
    }
    
    /**
     * Repeated fields have no presence bit or has method. This is why the bit sequence goes from
     * 0x00004000 for dsRequest straight to 0x00008000 for desktopInfo. An empty list and an absent
     * field look the same.
     */
    private java.util.List<Integer> ports_;
    public java.util.List<Integer>
        getPortsList() {
      return ports_;
    }
    public int getPortsCount() {
      return ports_.size();
    }
    /**
     * The index must be in the range 0 to getPortsCount() - 1, otherwise List.get throws
     * IndexOutOfBoundsException. The stored Integer is unboxed to an int here.
     */
    public int getPorts(int index) {
      return ports_.get(index);
    }
    
    private CChelperB2BProtocolData.DesktopInfo desktopInfo_;
    public boolean hasDesktopInfo() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    public CChelperB2BProtocolData.DesktopInfo getDesktopInfo() {
      return desktopInfo_;
    }
    public CChelperB2BProtocolData.DesktopInfoOrBuilder getDesktopInfoOrBuilder() {
      return desktopInfo_;
    }
    
    private CChelperB2BProtocolData.DsEvent desktopEvent_;
    public boolean hasDesktopEvent() {
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    public CChelperB2BProtocolData.DsEvent getDesktopEvent() {
      return desktopEvent_;
    }
    public CChelperB2BProtocolData.DsEventOrBuilder getDesktopEventOrBuilder() {
      return desktopEvent_;
    }
    
    private java.util.List<CChelperB2BProtocolData.Provider> providers_;
    public java.util.List<CChelperB2BProtocolData.Provider> getProvidersList() {
      return providers_;
    }
    /**
     * This returns the same list as getProvidersList, widened to the OrBuilder type.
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
    
    private CChelperB2BProtocolData.SystemInfo systemInfo_;
    public boolean hasSystemInfo() {
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }
    public CChelperB2BProtocolData.SystemInfo getSystemInfo() {
      return systemInfo_;
    }
    public CChelperB2BProtocolData.SystemInfoOrBuilder getSystemInfoOrBuilder() {
      return systemInfo_;
    }
    
    private CChelperB2BProtocolData.NetworkInfo networkInfo_;
    public boolean hasNetworkInfo() {
      return ((bitField0_ & 0x00040000) == 0x00040000);
    }
    public CChelperB2BProtocolData.NetworkInfo getNetworkInfo() {
      return networkInfo_;
    }
    public CChelperB2BProtocolData.NetworkInfoOrBuilder getNetworkInfoOrBuilder() {
      return networkInfo_;
    }
    
    private CChelperB2BProtocolData.SwitchProvider switchProvider_;
    public boolean hasSwitchProvider() {
      return ((bitField0_ & 0x00080000) == 0x00080000);
    }
    public CChelperB2BProtocolData.SwitchProvider getSwitchProvider() {
      return switchProvider_;
    }
    public CChelperB2BProtocolData.SwitchProviderOrBuilder getSwitchProviderOrBuilder() {
      return switchProvider_;
    }
    
    private CChelperB2BProtocolData.SessionServer sessionServer_;
    public boolean hasSessionServer() {
      return ((bitField0_ & 0x00100000) == 0x00100000);
    }
    public CChelperB2BProtocolData.SessionServer getSessionServer() {
      return sessionServer_;
    }
    public CChelperB2BProtocolData.SessionServerOrBuilder getSessionServerOrBuilder() {
      return sessionServer_;
    }
    
    private java.util.List<CChelperB2BProtocolData.File> files_;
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
    
    private CChelperB2BProtocolData.FileContent fileContent_;
    public boolean hasFileContent() {
      return ((bitField0_ & 0x00200000) == 0x00200000);
    }
    public CChelperB2BProtocolData.FileContent getFileContent() {
      return fileContent_;
    }
    public CChelperB2BProtocolData.FileContentOrBuilder getFileContentOrBuilder() {
      return fileContent_;
    }
    
    private CChelperFileTransferProtocol.FileTransferLogin fileTransferLogin_;
    public boolean hasFileTransferLogin() {
      return ((bitField0_ & 0x00400000) == 0x00400000);
    }
    public CChelperFileTransferProtocol.FileTransferLogin getFileTransferLogin() {
      return fileTransferLogin_;
    }
    public CChelperFileTransferProtocol.FileTransferLoginOrBuilder getFileTransferLoginOrBuilder() {
      return fileTransferLogin_;
    }
    
    private CChelperFileTransferProtocol.FileTransferLoginReturn fileTransferLoginReturn_;
    public boolean hasFileTransferLoginReturn() {
      return ((bitField0_ & 0x00800000) == 0x00800000);
    }
    public CChelperFileTransferProtocol.FileTransferLoginReturn getFileTransferLoginReturn() {
      return fileTransferLoginReturn_;
    }
    public CChelperFileTransferProtocol.FileTransferLoginReturnOrBuilder getFileTransferLoginReturnOrBuilder() {
      return fileTransferLoginReturn_;
    }
    
    private CChelperFileTransferProtocol.FileTransferData fileTransferData_;
    public boolean hasFileTransferData() {
      return ((bitField0_ & 0x01000000) == 0x01000000);
    }
    public CChelperFileTransferProtocol.FileTransferData getFileTransferData() {
      return fileTransferData_;
    }
    public CChelperFileTransferProtocol.FileTransferDataOrBuilder getFileTransferDataOrBuilder() {
      return fileTransferData_;
    }
    
    private CChelperFileTransferProtocol.FileSendRequest fileSendRequest_;
    public boolean hasFileSendRequest() {
      return ((bitField0_ & 0x02000000) == 0x02000000);
    }
    public CChelperFileTransferProtocol.FileSendRequest getFileSendRequest() {
      return fileSendRequest_;
    }
    public CChelperFileTransferProtocol.FileSendRequestOrBuilder getFileSendRequestOrBuilder() {
      return fileSendRequest_;
    }
    
    private CChelperFileTransferProtocol.FileSendRespond fileSendRespond_;
    public boolean hasFileSendRespond() {
      return ((bitField0_ & 0x04000000) == 0x04000000);
    }
    public CChelperFileTransferProtocol.FileSendRespond getFileSendRespond() {
      return fileSendRespond_;
    }
    public CChelperFileTransferProtocol.FileSendRespondOrBuilder getFileSendRespondOrBuilder() {
      return fileSendRespond_;
    }
    
    private CChelperFileTransferProtocol.FileTransferNotify fileTransferNotify_;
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
     * These values are what the getters return for every field that is not set. Changing one
     * changes how absent fields read to every caller.
     */
    private void initFields() {
      type_ = 0;
      version_ = 0;
      // The data length defaults to -1, not 0, so an unset length reads as -1. Use hasDataLength
      // to tell an unset length from one that was actually sent.
      dataLength_ = -1;
      dataString_ = "";
      dataBytes_ = com.google.protobuf.ByteString.EMPTY;
      // An unset int reads as 0, the same as an explicit 0. Only hasDataInt tells the two apart.
      dataInt_ = 0;
      // Unset message fields hold their type's default instance rather than null, so their getters
      // never return null. Presence is recorded only in bitField0_.
      graphic_ = CChelperB2BProtocolData.DsGraphic.getDefaultInstance();
      providerLogin_ = CChelperB2BProtocolData.ProviderLogin.getDefaultInstance();
      providerLoginRespond_ = CChelperB2BProtocolData.ProviderLoginRespond.getDefaultInstance();
      userLogin_ = CChelperB2BProtocolData.UserLogin.getDefaultInstance();
      userLoginRespond_ = CChelperB2BProtocolData.UserLoginRespond.getDefaultInstance();
      userRequest_ = CChelperB2BProtocolData.UserRequest.getDefaultInstance();
      requestSuccess_ = CChelperB2BProtocolData.RequestSuccess.getDefaultInstance();
      rsa_ = CChelperB2BProtocolData.RSA.getDefaultInstance();
      dsRequest_ = CChelperB2BProtocolData.DesktopSharedRequest.getDefaultInstance();
      // The repeated fields start as Collections.emptyList(), which rejects modification. The list
      // getters return the stored list itself, not a copy.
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
     * The result is computed once and then reused from memoizedIsInitialized, for both true and
     * false. No shown code resets the memo, so the fields must not change after the first call.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      
      // Type and version are the only required fields. A message missing either one is never
      // initialized, whatever its other fields hold.
      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // The checks stop at the first failure and memoize 0. Fields after the failing one are not
      // visited, so the order of the checks has no effect on the result.
      if (!hasVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // An optional submessage is checked only when its presence bit is set. An unset field holds
      // a default instance, which is never examined here.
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
      // Every element of a repeated message field must itself be initialized. An empty list passes
      // the check.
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
      // This is reached only after every required field is present and every present submessage,
      // including each list element, reports initialized.
      memoizedIsInitialized = 1;
      return true;
    }
    
  }
}
