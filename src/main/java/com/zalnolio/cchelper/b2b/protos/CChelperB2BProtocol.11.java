package com.zalnolio.cchelper.b2b.protos;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.SingleFieldBuilder;

public final class CChelperB2BProtocol {
	/**
	 * Message carrying the file-transfer sub-messages (login return, data, send request and send
	 * respond) as singular message fields. Each field's presence is one bit of bitField0_.
	 */
	public static final class SignalProtocol extends
	      GeneratedMessage
	      implements SignalProtocolOrBuilder {
	    
	    private int bitField0_;
	    private CChelperFileTransferProtocol.FileSendRespond fileSendRespond_;
	    private CChelperFileTransferProtocol.FileSendRequest fileSendRequest_;
	    private CChelperFileTransferProtocol.FileTransferData fileTransferData_;
	    private CChelperFileTransferProtocol.FileTransferLoginReturn fileTransferLoginReturn_;
	    
	    /**
	     * Mutable builder for SignalProtocol. Setters, mergers and clearers return this so calls
	     * can be chained.
	     */
	    public static final class Builder extends
	        GeneratedMessage.Builder<Builder>
	        implements SignalProtocolOrBuilder {
	      
	      /**
	       * Presence bits for this builder's fields. The four message fields here use bits 26 to
	       * 29: 0x04000000, 0x08000000, 0x10000000 and 0x20000000. A set bit means the field was
	       * set or merged, or its builder was requested, even if the value equals the default.
	       */
	      private int bitField0_;
	      
	      /**
	       * Each message field lives in one of two places. This plain reference is used until a
	       * nested builder is asked for, and the SingleFieldBuilder below is used after that. It
	       * starts as the default instance so the getter never returns null before anything is
	       * set.
	       */
	      private CChelperFileTransferProtocol.FileTransferLoginReturn fileTransferLoginReturn_ = CChelperFileTransferProtocol.FileTransferLoginReturn.getDefaultInstance();
	      private SingleFieldBuilder<
	          CChelperFileTransferProtocol.FileTransferLoginReturn, CChelperFileTransferProtocol.FileTransferLoginReturn.Builder, CChelperFileTransferProtocol.FileTransferLoginReturnOrBuilder> fileTransferLoginReturnBuilder_;
	      
	      private CChelperFileTransferProtocol.FileTransferData fileTransferData_ = CChelperFileTransferProtocol.FileTransferData.getDefaultInstance();
	      private SingleFieldBuilder<
	          CChelperFileTransferProtocol.FileTransferData, CChelperFileTransferProtocol.FileTransferData.Builder, CChelperFileTransferProtocol.FileTransferDataOrBuilder> fileTransferDataBuilder_;
	      
	      private CChelperFileTransferProtocol.FileSendRequest fileSendRequest_ = CChelperFileTransferProtocol.FileSendRequest.getDefaultInstance();
	      private SingleFieldBuilder<
	          CChelperFileTransferProtocol.FileSendRequest, CChelperFileTransferProtocol.FileSendRequest.Builder, CChelperFileTransferProtocol.FileSendRequestOrBuilder> fileSendRequestBuilder_;
	      
	      private CChelperFileTransferProtocol.FileSendRespond fileSendRespond_ = CChelperFileTransferProtocol.FileSendRespond.getDefaultInstance();
	      private SingleFieldBuilder<
	          CChelperFileTransferProtocol.FileSendRespond, CChelperFileTransferProtocol.FileSendRespond.Builder, CChelperFileTransferProtocol.FileSendRespondOrBuilder> fileSendRespondBuilder_;
	    
	      public Builder setFileTransferLoginReturn(CChelperFileTransferProtocol.FileTransferLoginReturn value) {
	          if (fileTransferLoginReturnBuilder_ == null) {
	            // Null is rejected here only on the plain-field path. Because the throw comes
	            // first, a rejected value leaves the presence bit untouched.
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
	            // build() throws if required fields of builderForValue are unset. The stored
	            // message is a snapshot, so later edits to builderForValue are not seen here.
	            fileTransferLoginReturn_ = builderForValue.build();
	            onChanged();
	          } else {
	            fileTransferLoginReturnBuilder_.setMessage(builderForValue.build());
	          }
	          bitField0_ |= 0x04000000;
	          return this;
	        }
	        
	        public Builder mergeFileTransferLoginReturn(CChelperFileTransferProtocol.FileTransferLoginReturn value) {
	          if (fileTransferLoginReturnBuilder_ == null) {
	            // Merge into the existing value only when the field is present and not the shared
	            // default instance; otherwise the incoming message simply replaces it.
	            // buildPartial skips the required-field check, so a partly filled merge result can
	            // still be stored.
	            if (((bitField0_ & 0x04000000) == 0x04000000) &&
	                fileTransferLoginReturn_ != CChelperFileTransferProtocol.FileTransferLoginReturn.getDefaultInstance()) {
	              fileTransferLoginReturn_ =
	                CChelperFileTransferProtocol.FileTransferLoginReturn.newBuilder(fileTransferLoginReturn_).mergeFrom(value).buildPartial();
	            } else {
	              fileTransferLoginReturn_ = value;
	            }
	            onChanged();
	          } else {
	            // With a nested builder active, the merge happens inside it. The presence bit is
	            // set on both paths.
	            fileTransferLoginReturnBuilder_.mergeFrom(value);
	          }
	          bitField0_ |= 0x04000000;
	          return this;
	        }
	        
	        public Builder clearFileTransferLoginReturn() {
	          if (fileTransferLoginReturnBuilder_ == null) {
	            // Reset to the shared default instance rather than null, so the getter stays
	            // non-null after clearing.
	            fileTransferLoginReturn_ = CChelperFileTransferProtocol.FileTransferLoginReturn.getDefaultInstance();
	            onChanged();
	          } else {
	            fileTransferLoginReturnBuilder_.clear();
	          }
	          // 0xfbffffff is the complement of 0x04000000. It clears only bit 26 and keeps every
	          // other field's presence.
	          bitField0_ = (bitField0_ & 0xfbffffff);
	          return this;
	        }
	        
	        public CChelperFileTransferProtocol.FileTransferLoginReturn.Builder getFileTransferLoginReturnBuilder() {
	          // Asking for the nested builder counts as setting the field. The bit is set before
	          // the caller edits anything, so even an untouched builder makes the field present.
	          bitField0_ |= 0x04000000;
	          onChanged();
	          return getFileTransferLoginReturnFieldBuilder().getBuilder();
	        }
	        
	        /**
	         * Returns the live nested builder when one exists, so callers can read in-progress
	         * edits without building a message.
	         */
	        @Override
	        public CChelperFileTransferProtocol.FileTransferLoginReturnOrBuilder getFileTransferLoginReturnOrBuilder() {
	          if (fileTransferLoginReturnBuilder_ != null) {
	            return fileTransferLoginReturnBuilder_.getMessageOrBuilder();
	          } else {
	            return fileTransferLoginReturn_;
	          }
	        }
	        
	        private SingleFieldBuilder<
	            CChelperFileTransferProtocol.FileTransferLoginReturn, CChelperFileTransferProtocol.FileTransferLoginReturn.Builder, CChelperFileTransferProtocol.FileTransferLoginReturnOrBuilder> 
	            getFileTransferLoginReturnFieldBuilder() {
	          if (fileTransferLoginReturnBuilder_ == null) {
	            // Seeds the nested builder with the current value and links it to this builder as
	            // parent. Edits made through it then mark this builder as changed.
	            fileTransferLoginReturnBuilder_ = new SingleFieldBuilder<
	                CChelperFileTransferProtocol.FileTransferLoginReturn, CChelperFileTransferProtocol.FileTransferLoginReturn.Builder, CChelperFileTransferProtocol.FileTransferLoginReturnOrBuilder>(
	                    getFileTransferLoginReturn(),
	                    getParentForChildren(),
	                    isClean());
	            // From here on the field builder owns the value. Dropping the plain reference
	            // keeps the two from diverging, and every accessor checks the builder first.
	            fileTransferLoginReturn_ = null;
	          }
	          return fileTransferLoginReturnBuilder_;
	        }
	        
	        @Override
	        public boolean hasFileTransferData() {
	          // Presence comes only from bit 27. The getter returns the default instance when the
	          // field is unset, so comparing getter results cannot tell an absent field from an
	          // empty one.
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
	        public Builder mergeFileTransferData(CChelperFileTransferProtocol.FileTransferData value) {
	          if (fileTransferDataBuilder_ == null) {
	            // Same rule as the login-return merge: a present, non-default value is merged
	            // field by field, anything else is replaced.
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
	          // 0xf7ffffff is the complement of 0x08000000 and clears only bit 27.
	          bitField0_ = (bitField0_ & 0xf7ffffff);
	          return this;
	        }
	        public CChelperFileTransferProtocol.FileTransferData.Builder getFileTransferDataBuilder() {
	          // Sets the presence bit before returning the builder, as for the login-return field.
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
	        
	        @Override
	        public boolean hasFileSendRequest() {
	          // Presence of the send request is bit 28.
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
	        public Builder mergeFileSendRequest(CChelperFileTransferProtocol.FileSendRequest value) {
	          if (fileSendRequestBuilder_ == null) {
	            // Merge only into a present, non-default value; otherwise the incoming message
	            // replaces it.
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
	          // 0xefffffff is the complement of 0x10000000 and clears only bit 28.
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
	        
	        @Override
	        public boolean hasFileSendRespond() {
	          // Presence of the send respond is bit 29, the highest of the four bits used here.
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
	        public Builder mergeFileSendRespond(CChelperFileTransferProtocol.FileSendRespond value) {
	          if (fileSendRespondBuilder_ == null) {
	            // Merge only into a present, non-default value; otherwise the incoming message
	            // replaces it.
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
	    }
	}
}
