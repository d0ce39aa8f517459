/*
 * Describes one stored file by bucket and name, with a public flag, an ACACL that starts with
 * public read off, and the content either as bytes or as a local file.
 */
package com.bradalin.service;

import java.io.File;

/** A file in the blob store: bucket and name, with the bytes or the local file to upload. */
public class ACFileInfo {
    private boolean isPublic;
    private String bucket;
    private String filename;
    private ACACL acl = new ACACL();
    private byte[] data;
    private File file;

    public ACFileInfo(String bucket, String filename) {
        // The two-argument form makes a non-public file.
        this(false, bucket, filename);
    }

    public ACFileInfo(boolean isPublic, String bucket, String filename) {
        this.isPublic = isPublic;
        this.bucket = bucket;
        this.filename = filename;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public String getBucket() {
        return bucket;
    }

    public String getFilename() {
        return filename;
    }

    public ACACL getACL() {
        return acl;
    }

    public void setACL(ACACL acl) {
        this.acl = acl;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public File getFile() {
        return file;
    }

    /**
     * Takes a path and builds the File; the file need not exist yet.
     */
    public void setFile(String path) {
        file = new File(path);
    }
}
