package com.bradalin.service;

import com.bradalin.utils.Crc16Util;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A local device frame. UDP: head + payload. TCP and AP mode: the security head, then head +
 * payload, AES-encrypted (ECB, PKCS5 padding) with a 16-byte key when one is set. A frame whose
 * payload does not match its length or crc does not parse (null).
 */
public class ACMessage {
    private ACSecHead secHead;
    private ACMessageHead messageHead;
    private byte[] msgPayload;
    private byte[] aesKey;

    public ACMessage(ACSecHead secHead, ACMessageHead messageHead, Object options, byte[] payload) {
        this.secHead = secHead;
        this.messageHead = messageHead;
        this.msgPayload = payload;
    }

    public ACMessage(ACMessageHead messageHead, byte[] payload) {
        this(null, messageHead, null, payload);
    }

    public void setAesKey(byte[] aesKey) {
        this.aesKey = aesKey;
    }

    public ACMessageHead getMessageHead() {
        return messageHead;
    }

    public byte[] getMsgPayload() {
        return msgPayload;
    }

    public byte[] getUDPBytes() {
        int len = msgPayload == null ? 0 : msgPayload.length;
        ByteBuffer bb = ByteBuffer.allocate(ACMessageHead.LENGTH + len);
        messageHead.write(bb);
        if (len > 0)
            bb.put(msgPayload);
        return bb.array();
    }

    public byte[] getTCPBytes() throws GeneralSecurityException {
        byte[] body = getUDPBytes();
        if (aesKey != null)
            body = cipher(Cipher.ENCRYPT_MODE, aesKey).doFinal(body);
        byte[] out = new byte[2 + body.length];
        out[0] = secHead == null ? 0 : secHead.getResver();
        out[1] = secHead == null ? 0 : secHead.getSecType();
        System.arraycopy(body, 0, out, 2, body.length);
        return out;
    }

    /** Parses a TCP frame, decrypting it with this message's key when one is set. */
    public ACMessage getTCPZMessage(byte[] data) throws GeneralSecurityException {
        if (data == null || data.length < 2)
            return null;
        byte[] body = Arrays.copyOfRange(data, 2, data.length);
        if (aesKey != null)
            body = cipher(Cipher.DECRYPT_MODE, aesKey).doFinal(body);
        ACMessage m = getUDPZMessage(body);
        if (m != null) {
            m.secHead = new ACSecHead();
            m.secHead.setResver(data[0]);
            m.secHead.setSecType(data[1]);
        }
        return m;
    }

    /** Parses a UDP frame; bytes after the payload (a reused receive buffer) are ignored. */
    public static ACMessage getUDPZMessage(byte[] data) {
        if (data == null || data.length < ACMessageHead.LENGTH)
            return null;
        ByteBuffer bb = ByteBuffer.wrap(data);
        ACMessageHead head = ACMessageHead.read(bb);
        if (head.getPayloadLen() > bb.remaining())
            return null;
        byte[] payload = new byte[head.getPayloadLen()];
        bb.get(payload);
        if (Crc16Util.GetCrc16(payload, payload.length) != head.getTotalMsgCrc())
            return null;
        return new ACMessage(head, payload);
    }

    private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c;
    }

    public static String byteToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null)
            for (byte b : data)
                sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    @Override
    public String toString() {
        return "ACMessage{" + messageHead + ", payload=" + byteToHexString(msgPayload) + "}";
    }
}
