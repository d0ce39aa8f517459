/*
 * Declares one call that submits a feedback entry with a callback.
 */
package com.bradalin.service;

import com.bradalin.cloudservice.VoidCallback;

/** What ACFeedbackManager does. */
public interface ACFeedbackMgr {
    void submitFeedback(ACFeedback feedback, VoidCallback callback);
}
