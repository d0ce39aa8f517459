/*
 * Round-trips signals through SignalConnector's framing. One connector writes a framed signal,
 * some raw non-signal bytes and a wrapped signal into a buffer. A second connector decodes that
 * buffer and must pass only the two signals to its listener, in order and with their fields
 * intact.
 */
package com.zalnolio.smartsdk.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignalFramingTest {

    /** The graphic connection with its socket write replaced by a byte buffer. */
    static class CapturingConnector extends SignalConnector {
        /**
         * Collects every byte the connector sends, in write order, to serve as the wire that the
         * receiving connector decodes.
         */
        final ByteArrayOutputStream wire = new ByteArrayOutputStream();

        @Override
        protected void sendBytes(byte[] data) {
            wire.write(data, 0, data.length);
        }
    }

    @Test
    public void framedSignalsAreUnframedInOrderAndOtherFramesSkipped() throws Exception {
        CapturingConnector out = new CapturingConnector();
        out.sendSignal(SignalProtocol.newBuilder().setType(259).setVersion(2).build().toByteArray());
        // These raw bytes are not a signal frame and sit between the two signals; the receiver
        // must skip them and still find the start of the next frame.
        out.wire.write(new byte[] {0, 0x33, 0, 0, 0, 2, 9, 9}, 0, 8);
        out.sendWrappedSignal(SignalProtocol.newBuilder().setType(267).setVersion(2).setDataInt(5).build().toByteArray());

        CapturingConnector in = new CapturingConnector();
        final List<SignalProtocol> received = new ArrayList<SignalProtocol>();
        in.setListener(new SignalConnector.SignalListener() {
            public void onConnected() {
            }

            public void onConnectFailed() {
            }

            public void onSocketError() {
            }

            public void onSignal(SignalProtocol msg) {
                received.add(msg);
            }
        });
        ByteArrayInputStream stream = new ByteArrayInputStream(out.wire.toByteArray());
        // decodeMessage is called repeatedly until the stream has no bytes left.
        while (stream.available() > 0) {
            in.decodeMessage(stream);
        }
        // Runs any listener calls posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Two signals, not three: the foreign bytes produce none. The dataInt of 5 shows the
        // wrapped signal's payload survives unwrapping.
        assertEquals(2, received.size());
        assertEquals(259, received.get(0).getType());
        assertEquals(267, received.get(1).getType());
        assertEquals(5, received.get(1).getDataInt());
    }
}
