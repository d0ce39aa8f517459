/*
 * Holds one read flag and turns it into an ACObject under the key "publicRead" for sending.
 */
package com.bradalin.service;

/** Who may read a stored file. */
public class ACACL {
    private boolean publicRead;

    public void setPublicReadAccess(boolean allow) {
        publicRead = allow;
    }

    public ACObject toObject() {
        ACObject o = new ACObject();
        o.put("publicRead", publicRead);
        return o;
    }
}
