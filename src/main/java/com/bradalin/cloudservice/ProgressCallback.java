package com.bradalin.cloudservice;

/** Progress of an upload or download, in percent. */
public interface ProgressCallback {
    void progress(double progress);
}
