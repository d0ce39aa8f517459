package com.zenveza.smartcontrolor.framework.host;

import com.bradalin.stub.CloudStandIn;
import com.zalnolio.stub.BrokerStandIn;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command's entry: Robolectric is the app's host here, so the app runs inside a Robolectric
 * session ({@link AppSession}) that launches the manifest's launcher activity and then follows the
 * commands typed on standard input. Run on a daemon thread: Robolectric's main thread is not one.
 * First it starts the cloud stand-in where the manifest's router-address setting points (this
 * machine), and the customer-service stand-ins where cc-broker-address points; an argument, a
 * sub-domain id, is the kind of device that the stand-in provisions. The app is installed with the
 * manifest's permissions allowed, but with --no-microphone the user has not allowed RECORD_AUDIO
 * (the system property app.noMicrophone, which the session reads).
 */
public class AppHost {

    public static void main(String[] args) throws Exception {
        if (Arrays.asList(args).contains("--no-microphone")) {
            System.setProperty("app.noMicrophone", "true");
            args = Arrays.stream(args).filter(a -> !a.equals("--no-microphone")).toArray(String[]::new);
        }
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        int port = Integer.parseInt(setting(manifest, "router-address").replaceAll(".*:", ""));
        new CloudStandIn(port, Long.parseLong(setting(manifest, "major-domain-id")),
                args.length > 0 ? Long.parseLong(args[0]) : 944, setting(manifest, "secret-key")).start();
        new BrokerStandIn(Integer.parseInt(setting(manifest, "cc-broker-address").replaceAll(".*:", "")), "1001").start();
        final Result[] result = new Result[1];
        // the app may end its process itself (System.exit), as its double back does
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                if (result[0] == null) {
                    System.out.println("the app has closed (it ended its process)");
                }
            }
        });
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

    private static String setting(String manifest, String name) {
        Matcher m = Pattern.compile("android:name=\"" + name + "\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
        if (!m.find()) {
            throw new IllegalStateException("the manifest has no " + name);
        }
        return m.group(1);
    }
}
