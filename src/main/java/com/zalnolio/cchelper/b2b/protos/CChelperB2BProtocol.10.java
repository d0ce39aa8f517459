package com.zalnolio.cchelper.b2b.protos;

public final class CChelperB2BProtocol {

  /**
   * Message holding a file-transfer login, its return, file content and a repeated list of files.
   * Presence of each singular message field is tracked by a bit in bitField0_.
   */
  public static final class SignalProtocol extends
      com.google.protobuf.GeneratedMessage
      implements SignalProtocolOrBuilder {

    private int bitField0_;
    private com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginReturn fileTransferLoginReturn_;
    private java.util.List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File> files_;
    private com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent fileContent_;
    private com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin fileTransferLogin_;

    /**
     * Builder for SignalProtocol. Each nested message field is held as a plain value until its
     * field builder is first requested, and from then on only inside that field builder.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocolOrBuilder {
      /**
       * Bits used here: 0x00800000 means files_ is a private copy; 0x01000000, 0x02000000 and
       * 0x04000000 mark fileContent, fileTransferLogin and fileTransferLoginReturn as present.
       */
      private int bitField0_;

      private com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginReturn fileTransferLoginReturn_ = com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginReturn.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginReturn, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginReturn.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginReturnOrBuilder> fileTransferLoginReturnBuilder_;
      public boolean hasFileTransferLoginReturn() {
        return ((bitField0_ & 0x04000000) == 0x04000000);
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginReturn getFileTransferLoginReturn() {
        // While no field builder exists this returns the default instance, never null, when the
        // field is unset, because both the initializer and clear store the default.
        if (fileTransferLoginReturnBuilder_ == null) {
          return fileTransferLoginReturn_;
        } else {
          return fileTransferLoginReturnBuilder_.getMessage();
        }
      }

      private java.util.List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File> files_ =
        java.util.Collections.emptyList();
      // Copies the list before the first write so a shared list is never modified.
      private void ensureFilesIsMutable() {
        // Bit 0x00800000 does not mark presence of the repeated field; it records that files_ is
        // already a private ArrayList this builder may write to.
        if (!((bitField0_ & 0x00800000) == 0x00800000)) {
          files_ = new java.util.ArrayList<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File>(files_);
          bitField0_ |= 0x00800000;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileOrBuilder> filesBuilder_;

      public java.util.List<com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File> getFilesList() {
        if (filesBuilder_ == null) {
          // The unmodifiable wrapper stops callers from writing past ensureFilesIsMutable. It
          // wraps the list as it is now; if a later write has to copy files_, this view keeps
          // showing the old list.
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
          // An index outside 0 to getFilesCount() - 1 makes the plain list throw
          // IndexOutOfBoundsException.
          return files_.get(index);
        } else {
          return filesBuilder_.getMessage(index);
        }
      }
      public Builder setFiles(
          int index, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File value) {
        if (filesBuilder_ == null) {
          // Null is rejected before the list is copied, so a failed call leaves files_ and the bit
          // unchanged.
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
          // build() runs after ensureFilesIsMutable. If it throws, the copy has already been made
          // but the list contents are unchanged.
          files_.set(index, builderForValue.build());
          onChanged();
        } else {
          filesBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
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
      public Builder addAllFiles(
          java.lang.Iterable<? extends com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File> values) {
        if (filesBuilder_ == null) {
          ensureFilesIsMutable();
          // addAll writes straight into files_, which is why the private copy must exist first. An
          // empty iterable still triggers the copy and onChanged.
          com.google.protobuf.AbstractMessageLite.Builder.addAll(values, files_);
          onChanged();
        } else {
          filesBuilder_.addAllMessages(values);
        }
        return this;
      }
      public Builder clearFiles() {
        if (filesBuilder_ == null) {
          files_ = java.util.Collections.emptyList();
          // Clearing the bit along with restoring the shared empty list makes the next write copy
          // again instead of writing into the immutable empty list.
          bitField0_ = (bitField0_ & ~0x00800000);
          onChanged();
        } else {
          filesBuilder_.clear();
        }
        return this;
      }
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
        // Calling this moves the list into the field builder for good. Afterwards files_ is null
        // and every files method takes the builder branch.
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
      public java.util.List<? extends com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileOrBuilder> 
           getFilesOrBuilderList() {
        if (filesBuilder_ != null) {
          return filesBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(files_);
        }
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.File.Builder addFilesBuilder() {
        // Appends a default File and returns its builder. The entry is in the list at once, even
        // if the builder is never edited.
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
          // The second argument tells the field builder whether files_ is already a private copy
          // it may change in place. The bit and files_ are read here, before files_ is set to null
          // below.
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

      private com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent fileContent_ = com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContentOrBuilder> fileContentBuilder_;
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
        // The bit is set after either branch, so presence holds whether the value lives in
        // fileContent_ or in the field builder.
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
      public Builder mergeFileContent(com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent value) {
        if (fileContentBuilder_ == null) {
          // Merges only into a value that is both marked present and not the shared default
          // instance. Otherwise value replaces the field outright, so merging into an unset field
          // is the same as setting it.
          if (((bitField0_ & 0x01000000) == 0x01000000) &&
              fileContent_ != com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.getDefaultInstance()) {
            // buildPartial keeps the merged result even when required fields are still missing, so
            // the merge does not fail on an incomplete message.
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
        // The bit is cleared after either branch, so hasFileContent() is false whichever storage
        // is active.
        bitField0_ = (bitField0_ & ~0x01000000);
        return this;
      }
      public com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.Builder getFileContentBuilder() {
        // Asking for the nested builder marks the field present and fires onChanged even if the
        // caller never edits it, so hasFileContent() then returns true.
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
      private com.google.protobuf.SingleFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContentOrBuilder> 
          getFileContentFieldBuilder() {
        if (fileContentBuilder_ == null) {
          // getFileContent() runs before fileContentBuilder_ is assigned, so it still returns
          // fileContent_. Nulling fileContent_ first would hand the field builder null.
          fileContentBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContent.Builder, com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.FileContentOrBuilder>(
                  getFileContent(),
                  getParentForChildren(),
                  isClean());
          // From here on fileContent_ is null; read the value through getFileContent() or the
          // field builder, never the field.
          fileContent_ = null;
        }
        return fileContentBuilder_;
      }

      private com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin fileTransferLogin_ = com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLogin.Builder, com.zalnolio.cchelper.b2b.protos.CChelperFileTransferProtocol.FileTransferLoginOrBuilder> fileTransferLoginBuilder_;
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
        // As with fileContent, fetching this builder alone makes hasFileTransferLogin() return
        // true.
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
    }
  }
}
