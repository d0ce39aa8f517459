/*
 * Sends signed, gzip-compressed requests to a remote query service and checks device connectivity.
 * performRequest builds the URL from ACConfig, gets a fresh ACSignature from ACSigner on every
 * attempt, sets the auth headers, optionally posts the compressed body, then reads the response
 * and looks for an acknowledgement header. After three unacknowledged attempts it throws an
 * IOException. The only shared state is the ACConfig given at construction, which is read on each
 * call and never changed here.
 */
package com.bradalin.inspire.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.bradalin.inspire.common.ACConfig;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class ACHttpService {

    private static final String TAG = "ACHttpService";

    private ACConfig config;

    public ACHttpService(ACConfig config) {
        this.config = config;
    }

    /**
     * Returns false only when there is no active network or it is neither connected nor
     * connecting, so a network that is still connecting already counts as online.
     */
    public boolean isOnline(Context context) {
        try {
            boolean isOnline = true;
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
                isOnline = false;
                Log.v(TAG, "ConnectivityManager says we are not online");
            }
            return isOnline;
        } catch (SecurityException ex) {
            // Without the permission to check connectivity, assume we are online.
            if (config.getMode() == ACConfig.TEST_MODE) {
                Log.v(TAG, "Don't have permission to check connectivity, will assume we are online");
            }
            return true;
        }
    }

    /**
     * Returns normally only once a response carries the acknowledgement header; a null or empty
     * body sends no payload and leaves the connection's default method instead of POST.
     */
    public void performRequest(String path, String body) throws IOException {
        String fullUrl = genFullUrl(path);
        boolean isAck = false;
        // Counts only unacknowledged or EOF-failed attempts, so a success leaves it below 3 and no
        // exception follows.
        int tries = 0;
        if (config.getMode() == ACConfig.TEST_MODE) {
            Log.d(TAG, fullUrl);
        }
        // Retry up to three times until the service acknowledges the message.
        while (tries < 3 && !isAck) {
            HttpURLConnection connection = null;
            OutputStream out = null;
            InputStream in = null;
            try {
                connection = (HttpURLConnection) new URL(fullUrl).openConnection();
                // A timeout raises an IOException that is not caught here, so it ends the method
                // at once without a retry; the finally block still cleans up.
                connection.setConnectTimeout(2000);
                connection.setReadTimeout(10000);
                // Signing inside the loop gives each retry its own timestamp and nonce; the empty
                // argument is the pgroup part of the signed string, and only path, not the full
                // URL, is signed.
                ACSignature sign = ACSigner.genSignature(config.getDeveloperId(), config.getDomain(),
                        "", path, config.getSecretKey(), config.getAuthTimeout());
                connection.setRequestProperty("Content-Type", "text/json");
                connection.setRequestProperty("Content-Encoding", "gzip");
                connection.setRequestProperty("X-Zc-Major-Domain", config.getDomain());
                connection.setRequestProperty("X-Zc-Developer-Id",
                        String.valueOf(config.getDeveloperId()));
                connection.setRequestProperty("X-Zc-Access-Key", config.getAccessKey());
                connection.setRequestProperty("X-Zc-Timestamp", String.valueOf(sign.getTimestamp()));
                connection.setRequestProperty("X-Zc-Timeout", String.valueOf(sign.getTimeout()));
                connection.setRequestProperty("X-Zc-Nonce", sign.getNonce());
                connection.setRequestProperty("X-Zc-Developer-Signature", sign.getSignature());

                if (body != null && body.length() > 0) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    out = connection.getOutputStream();
                    out.write(encodeData(body));
                    // Nulled so the finally block does not close it a second time.
                    out.close();
                    out = null;
                    Log.d(TAG, body);
                }

                in = connection.getInputStream();
                byte[] res = slurp(in);
                String msgName = connection.getHeaderField("X-Zc-Msg-Name");
                // Only the exact value X-Zc-Ack counts; a missing header or any other value logs
                // the body as UTF-8 and counts as a failed try.
                if (msgName != null && msgName.equals("X-Zc-Ack")) {
                    Log.d(TAG, msgName);
                    isAck = true;
                } else {
                    Log.d(TAG, new String(res, "utf-8"));
                    tries++;
                }
                in.close();
                in = null;
            } catch (EOFException ex) {
                Log.d(TAG, "Failure to connect, likely caused by a known issue with Android lib. "
                        + "Retrying.");
                tries++;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // For example no ack, no ack, then EOF takes tries through 1, 2, 3, ending the loop here.
        if (tries >= 3) {
            Log.d(TAG, "Could not connect to BradaLin service after three retries.");
            throw new IOException("Could not connect to BradaLin service after three retries.");
        }
    }

    /**
     * Copies the stream into memory 8 KiB at a time until read returns -1; an empty stream gives
     * an empty array, and closing is left to the caller.
     */
    private static byte[] slurp(final InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
        return out.toByteArray();
    }

    private String genFullUrl(String path) {
        return config.getRouterScheme() + config.getRouterAddr() + "/"
                + config.getQueryEngineServiceName() + "/v"
                + config.getQueryEngineServiceVersion() + "/"
                + path;
    }

    private byte[] encodeData(String data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.getBytes().length);
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(data.getBytes());
        // Closing finishes the gzip stream and writes its trailer, which must happen before bos is
        // read or the data would be incomplete.
        gzip.close();
        byte[] enc = bos.toByteArray();
        bos.close();
        return enc;
    }
}
