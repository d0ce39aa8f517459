package com.zalnolio.cchelper.b2b.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.SingleFieldBuilder;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder for the SignalProtocol message type, its static descriptor and its reflection
 * accessor table.
 */
public final class CChelperB2BProtocol {
	/**
	 * Static and final. It is resolved once for the class and shared by SignalProtocol and its
	 * Builder.
	 */
	private static final Descriptors.Descriptor internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_fieldAccessorTable;

	/**
	 * One message carrying many optional payloads side by side. Each singular field has its own
	 * presence bit in bitField0_, so an unset field and a field set to its default value can be
	 * told apart.
	 */
	public static final class SignalProtocol extends GeneratedMessage implements CChelperB2BProtocol.SignalProtocolOrBuilder {
		private List<Integer> ports_;
		private List<CChelperB2BProtocolData.Provider> providers_;
		private List<CChelperB2BProtocolData.File> files_;
		private CChelperFileTransferProtocol.FileTransferNotify fileTransferNotify_;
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
		 * Declared as Object so the value can be held either as a String or in raw ByteString
		 * form. Readers must handle both types.
		 */
		private Object dataString_;
		private int dataLength_;
		private int version_;
		private int type_;

	     public static final class Builder extends GeneratedMessage.Builder<SignalProtocol.Builder> implements CChelperB2BProtocol.SignalProtocolOrBuilder { 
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
	         private int type_;
	         private int version_;
	         /**
	          * Builder-side message fields start at their default instances, so getters never
	          * return null before a value is set.
	          */
	         private CChelperB2BProtocolData.SessionServer sessionServer_ = CChelperB2BProtocolData.SessionServer.getDefaultInstance();
	         private List<CChelperB2BProtocolData.File> files_ = Collections.emptyList();
	         private CChelperB2BProtocolData.FileContent fileContent_ = CChelperB2BProtocolData.FileContent.getDefaultInstance();
	         private CChelperFileTransferProtocol.FileTransferLogin fileTransferLogin_ = CChelperFileTransferProtocol.FileTransferLogin.getDefaultInstance();
	         private CChelperFileTransferProtocol.FileTransferLoginReturn fileTransferLoginReturn_ = CChelperFileTransferProtocol.FileTransferLoginReturn.getDefaultInstance();
	         private CChelperFileTransferProtocol.FileTransferData fileTransferData_ = CChelperFileTransferProtocol.FileTransferData.getDefaultInstance();
	         private CChelperFileTransferProtocol.FileSendRequest fileSendRequest_ = CChelperFileTransferProtocol.FileSendRequest.getDefaultInstance();
	         private CChelperFileTransferProtocol.FileSendRespond fileSendRespond_ = CChelperFileTransferProtocol.FileSendRespond.getDefaultInstance();
	         private CChelperFileTransferProtocol.FileTransferNotify fileTransferNotify_ = CChelperFileTransferProtocol.FileTransferNotify.getDefaultInstance();

	         /**
	          * Builders and messages of this type share this single static descriptor.
	          */
	         public static final Descriptors.Descriptor getDescriptor()
	         {
	           return CChelperB2BProtocol.internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_descriptor;
	         }

	         @Override
	         protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
	         {
	           // Accessors are bound on first use. Reflective get and set through the base class
	           // depend on this call having run.
	           return CChelperB2BProtocol.internal_static_com_zalnolio_cchelper_b2b_protos_SignalProtocol_fieldAccessorTable
	             .ensureFieldAccessorsInitialized(SignalProtocol.class, SignalProtocol.Builder.class);
	         }

	         private Builder()
	         {
	           maybeForceBuilderInitialization();
	         }

	         /**
	          * A builder made with a parent is nested inside another builder and reports its
	          * changes to that parent.
	          */
	         private Builder(GeneratedMessage.BuilderParent parent)
	         {
	           super(parent);
	           maybeForceBuilderInitialization();
	         }

	         // Eagerly creates all nested field builders when the runtime asks for it.
	         private void maybeForceBuilderInitialization()
	         {
	           // When the runtime sets this flag, every nested field builder is created up front.
	           // The builder branch in clear() then always runs instead of the plain-field branch.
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
	          * The constructors are private, so new builders come only from this factory.
	          */
	         private static Builder create()
	         {
	           return new Builder();
	         }

	         /**
	          * Resets every field to its default and drops its presence bit. Nested builders that
	          * already exist are cleared in place rather than discarded, so references handed out
	          * from them stay attached to this builder.
	          */
	         @Override
	         public Builder clear()
	         {
	           // Clears state held by the base builder, such as unknown fields, before the fields
	           // declared here are reset.
	           super.clear();
	           this.type_ = 0;
	           // Each mask is the complement of one bit. Here -2 = ~1 clears bit 0 (type), -3 = ~2
	           // clears bit 1 (version), -5 = ~4 clears bit 2, and so on, one bit per field in
	           // declaration order.
	           this.bitField0_ &= -2;
	           this.version_ = 0;
	           this.bitField0_ &= -3;
	           // The default for dataLength is -1, not 0. After clear() a caller reads -1 for this
	           // field.
	           this.dataLength_ = -1;
	           this.bitField0_ &= -5;
	           this.dataString_ = "";
	           this.bitField0_ &= -9;
	           this.dataBytes_ = ByteString.EMPTY;
	           this.bitField0_ &= -17;
	           this.dataInt_ = 0;
	           this.bitField0_ &= -33;
	           // Only one of graphic_ and graphicBuilder_ holds the value at a time. Once a
	           // builder exists the plain field is no longer used, and the same rule applies to
	           // every message field below.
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
	           // Reset to the shared immutable empty list. Adding to it in place would throw, so
	           // the list has to be copied before it can grow.
	           this.ports_ = Collections.emptyList();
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
	           // For the repeated providers field, bit 18 (-262145 = ~0x40000) is cleared only on
	           // the plain-list path. When a field builder exists, the bit is left as it was and
	           // the builder clears itself.
	           if (this.providersBuilder_ == null) {
	             this.providers_ = Collections.emptyList();
	             this.bitField0_ &= -262145;
	           } else {
	             this.providersBuilder_.clear();
	           }
	           // Because of the exception above, systemInfo's bit is cleared after the if/else and
	           // not inside it. systemInfo uses bit 19 (-524289 = ~0x80000).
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
	           // Same pattern as providers: bit 23 (-8388609 = ~0x800000) is cleared only when
	           // files has no field builder.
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
	           // Bit 30 (-1073741825 = ~0x40000000) is the last bit used. Fields use bits 0
	           // through 30, so only bit 31 of bitField0_ is still free. Another field after that
	           // would need a second bit-field int.
	           this.bitField0_ &= -1073741825;
	           return this;
	         }
	       }
	      }
}
