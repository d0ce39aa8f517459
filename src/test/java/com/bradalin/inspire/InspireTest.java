/*
 * Checks the analytics uploader against CloudStandIn in two ways: which router URL the SDK builds
 * when the manifest names no router-address, and that a batch whose upload failed is kept and
 * later sent exactly once. Before each test, CloudTestSupport.setUp points the manifest at the
 * running CloudStandIn and clears the SDK's cached configuration.
 */
package com.bradalin.inspire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.bradalin.cloudservice.CloudTestSupport;
import com.bradalin.common.ACConfiguration;
import com.bradalin.inspire.clientservice.Inspire;
import com.bradalin.inspire.common.ACConfig;
import com.bradalin.inspire.utils.ACHttpService;
import com.bradalin.stub.CloudStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InspireTest {
    /**
     * The queue name is both appended to the query-engine URL and used as the key under which
     * CloudStandIn collects uploaded events.
     */
    static final String QUEUE = "batch_write?collection=app_operate";

    @Before
    public void setUp() throws Exception {
        CloudTestSupport.setUp();
    }

    /**
     * Flushes, then polls up to 300 rounds of about 10 ms, idling the main looper each round so
     * reply callbacks run. Once events appear, it waits 300 ms more and reads them again, so a
     * duplicate upload would be counted.
     */
    private static List<Object> eventsAfterFlush(Inspire inspire, CloudStandIn cloud) throws Exception {
        inspire.flush();
        List<Object> events = cloud.analyticsEvents(QUEUE);
        for (int i = 0; i < 300 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            events = cloud.analyticsEvents(QUEUE);
        }
        Thread.sleep(300); // let a second, wrong upload of the same batch show up
        return cloud.analyticsEvents(QUEUE);
    }

    @Test
    public void withoutARouterAddressSettingTheCloudsRoutersAreReachedOverHttps() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // Removing the key is not enough on its own: ACConfig keeps the parsed meta-data in
        // sInstance, so clearing it makes getInstance read the manifest again without
        // router-address.
        meta.remove("router-address");
        ReflectionHelpers.setStaticField(ACConfig.class, "sInstance", null);
        try {
            // genFullUrl is not public, hence the reflective call; the expected https address is
            // what the configuration falls back to once router-address is gone.
            assertEquals("https://test.router.example:5000/zc-queryengine/v1/" + QUEUE, ReflectionHelpers.callInstanceMethod(
                    new ACHttpService(ACConfig.getInstance(app)), "genFullUrl", ClassParameter.from(String.class, QUEUE)));
            assertEquals("https://test.router.example:5000", ACConfiguration.getRouterAddr());
        } finally {
            ReflectionHelpers.setStaticField(ACConfig.class, "sInstance", null); // read by the next test's set-up
        }
    }

    @Test
    public void batchIsKeptUntilTheServiceIsReached() throws Exception {
        // The port is kept so the restarted service listens at the very address the SDK was
        // configured with.
        int port = CloudTestSupport.cloud.getPort();
        CloudTestSupport.cloud.stop();
        // no service listens: the upload fails
        Inspire inspire = Inspire.getInstance(RuntimeEnvironment.getApplication());
        inspire.identify(77L);
        inspire.track("app_operate", new JSONObject().put("op", "power"));
        inspire.flush();
        // Gives the failed upload time to finish before the service comes back.
        Thread.sleep(500);

        // This is a fresh instance on the old port with the same domain id, LAN address and key,
        // so the SDK's settings still match it.
        CloudTestSupport.cloud = new CloudStandIn(port, CloudTestSupport.MAJOR_DOMAIN_ID, 944, "local-secret-key");
        CloudTestSupport.cloud.setLanAddress(CloudTestSupport.LAN_ADDRESS);
        CloudTestSupport.cloud.start();
        List<Object> events = eventsAfterFlush(inspire, CloudTestSupport.cloud);
        // One event only: the batch kept from the failed upload is sent once, with the uid 77
        // given to identify.
        assertEquals(1, events.size());
        assertEquals("power", ((com.bradalin.service.ACObject) events.get(0)).getString("op"));
        assertEquals(77, ((com.bradalin.service.ACObject) events.get(0)).getLong("uid"));
        // A second flush after the batch was accepted must not send it again, so the count stays
        // at 1.
        assertEquals(1, eventsAfterFlush(inspire, CloudTestSupport.cloud).size());
    }
}
