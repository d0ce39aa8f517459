/*
 * Submits user feedback in two stages. First, every attached picture is uploaded through the file
 * manager, and its download URL is added to the feedback. Only after all uploads succeed is the
 * submitFeedback request sent with the type and extend fields. The outer uploadFile starts one
 * upload per picture and joins their callbacks through counters guarded by a shared lock, so the
 * caller hears either one success or the first error.
 */
package com.bradalin.cloudservice;

import com.bradalin.common.ACConfiguration;
import com.bradalin.service.ACException;
import com.bradalin.service.ACFeedback;
import com.bradalin.service.ACFeedbackMgr;
import com.bradalin.service.ACFileInfo;
import com.bradalin.service.ACMsg;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ACFeedbackManager extends ACBaseManager implements ACFeedbackMgr {

    /**
     * Serialises the counter checks and updates made in the picture upload callbacks.
     */
    private Object lock = new Object();

    public ACFeedbackManager() {
        super("zc-feedback", 1, ACConfiguration.getRouterAddr());
    }

    @Override
    public void submitFeedback(final ACFeedback feedback, final VoidCallback callback) {
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        uploadFile(feedback, new VoidCallback() {
            @Override
            public void success() {
                // Runs only after every picture is uploaded, so the URLs added by
                // addFeedbackPicture are already in the feedback. The type is put only when it is
                // non-null; extend is always put.
                ACMsg req = ACMsg.getACMsg(feedback.getSubDomain());
                req.setName("submitFeedback");
                if (feedback.getType() != null) {
                    req.put("type", feedback.getType());
                }
                req.put("extend", feedback.getExtend());
                sendReq(req, callback);
            }

            @Override
            public void error(ACException exception) {
                callback.error(exception);
            }
        });
    }

    private void uploadFile(final ACFeedback feedback, final VoidCallback callback) {
        Map<String, List<byte[]>> imageSrcMap = feedback.getPictureMap();
        // Both counters are local to this submission and changed only under lock inside the upload
        // callbacks.
        final boolean[] failed = {false};
        final int[] uploaded = {0};
        // With no picture keys there is nothing to upload, so success is reported at once.
        if ((imageSrcMap.keySet().size() == 0)) {
            callback.success();
            return;
        }
        for (final String key : imageSrcMap.keySet()) {
            List<byte[]> list = imageSrcMap.get(key);
            for (final byte[] picture : list) {
                uploadFile(feedback, key, picture, new VoidCallback() {
                    @Override
                    public void success() {
                        synchronized (lock) {
                            uploaded[0]++;
                            // Success fires when the count reaches getPictureNum. For example,
                            // three pictures give success on the third completed upload. After any
                            // failure it no longer fires.
                            if (!failed[0] && uploaded[0] == feedback.getPictureNum()) {
                                callback.success();
                            }
                        }
                    }

                    @Override
                    public void error(ACException exception) {
                        synchronized (lock) {
                            // Only the first error is passed on. Later errors, and any successes
                            // that follow, are ignored.
                            if (!failed[0]) {
                                failed[0] = true;
                                callback.error(exception);
                            }
                        }
                    }
                });
            }
        }
    }

    private void uploadFile(final ACFeedback feedback, final String key, byte[] picture, final VoidCallback callback) {
        // Each picture is stored under "feedback" with a random UUID as its name, so pictures in
        // the same submission get separate names.
        final ACFileInfo fileInfo = new ACFileInfo(true, "feedback", UUID.randomUUID().toString());
        fileInfo.setData(picture);
        AC.fileMgr().uploadFile(fileInfo, null, new VoidCallback() {
            @Override
            public void success() {
                // The URL is fetched only after the upload succeeds, and it is recorded under the
                // picture's key before success is reported. An error from either step goes to the
                // callback.
                AC.fileMgr().getDownloadUrl(fileInfo, 0, new PayloadCallback<String>() {
                    @Override
                    public void success(String url) {
                        feedback.addFeedbackPicture(key, url);
                        callback.success();
                    }

                    @Override
                    public void error(ACException exception) {
                        callback.error(exception);
                    }
                });
            }

            @Override
            public void error(ACException exception) {
                callback.error(exception);
            }
        });
    }
}
