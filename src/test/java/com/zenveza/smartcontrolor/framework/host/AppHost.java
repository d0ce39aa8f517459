package com.zenveza.smartcontrolor.framework.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's entry: Robolectric is the app's host here, so the app runs inside a Robolectric
 * session ({@link AppSession}) that launches the manifest's launcher activity and then follows the
 * commands typed on standard input. Run on a daemon thread: Robolectric's main thread is not one.
 */
public class AppHost {

    public static void main(String[] args) throws Exception {
        final Result[] result = new Result[1];
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                result[0] = new JUnitCore().run(AppSession.class);
            }
        }, "app-host");
        t.setDaemon(true);
        t.start();
        t.join();
        if (result[0] != null) {
            for (Failure f : result[0].getFailures()) {
                System.err.println(f.getTrace());
            }
        }
        System.exit(result[0] != null && result[0].wasSuccessful() ? 0 : 1);
    }
}
