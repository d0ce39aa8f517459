package com.zalnolio.cchelper.b2b.protos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class SignalProtocolTest {

    @Test
    public void nestedDataAndFileTransferMessagesRoundTrip() throws Exception {
        SignalProtocol sent = SignalProtocol.newBuilder().setType(257).setVersion(2).setDataString("hello")
                .setUserLoginRespond(CChelperB2BProtocolData.UserLoginRespond.newBuilder().setResult(1)
                        .setProvider(CChelperB2BProtocolData.ProviderServer.newBuilder().setProvider(
                                CChelperB2BProtocolData.Provider.newBuilder().setAccount("agent@cc").setWorkNumber("007")))
                        .setProviderConfig(CChelperB2BProtocolData.Config.newBuilder().setOsType(1).setOsVersion("10")))
                .setSessionServer(CChelperB2BProtocolData.SessionServer.newBuilder().setSessionId("s1")
                        .setServer(CChelperB2BProtocolData.Server.newBuilder().setServerIp("127.0.0.1").setServerPort(9000)))
                .addAllPorts(Arrays.asList(5000, 5001))
                .addFiles(CChelperB2BProtocolData.File.newBuilder().setName("a.txt").setSize(3))
                .setFileSendRequest(CChelperFileTransferProtocol.FileSendRequest.newBuilder().setFileName("a.txt"))
                .setFileTransferData(CChelperFileTransferProtocol.FileTransferData.newBuilder().setFileId(7)
                        .setData(ByteString.copyFromUtf8("abc")))
                .build();

        SignalProtocol got = SignalProtocol.parseFrom(sent.toByteArray());

        assertEquals(sent, got);
        assertEquals("agent@cc", got.getUserLoginRespond().getProvider().getProvider().getAccount());
        assertEquals(9000, got.getSessionServer().getServer().getServerPort());
        assertEquals(Arrays.asList(5000, 5001), got.getPortsList());
        assertEquals("abc", got.getFileTransferData().getData().toStringUtf8());
        assertEquals(-1, got.getDataLength());
    }

    @Test
    public void packedPortsAreRead() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt32(1, 2659);
        out.writeInt32(2, 2);
        out.writeTag(16, 2);
        out.writeRawVarint32(CodedOutputStream.computeInt32SizeNoTag(80) + CodedOutputStream.computeInt32SizeNoTag(443));
        out.writeInt32NoTag(80);
        out.writeInt32NoTag(443);
        out.flush();

        assertEquals(Arrays.asList(80, 443), SignalProtocol.parseFrom(bytes.toByteArray()).getPortsList());
    }

    @Test
    public void missingRequiredFieldInNestedMessageIsRejected() {
        SignalProtocol partial = SignalProtocol.newBuilder().setType(264).setVersion(2)
                .setSessionServer(CChelperB2BProtocolData.SessionServer.newBuilder().setSessionId("s1")
                        .setServer(CChelperB2BProtocolData.Server.newBuilder().setServerIp("127.0.0.1").buildPartial()).buildPartial())
                .buildPartial();
        try {
            SignalProtocol.parseFrom(partial.toByteArray());
            fail("a server without port must not parse");
        } catch (InvalidProtocolBufferException expected) {
        }
    }
}
