/*
 * Packs and unpacks the fixed head of a local device frame against a ByteBuffer, in whatever byte
 * order that buffer is set to. Both write and read move the buffer's position by LENGTH bytes. On
 * read the one-byte fields are widened without sign, and payloadLen and the CRC come back as
 * 0..65535, so write keeps only their low 16 bits.
 */
package com.bradalin.service;

import java.nio.ByteBuffer;

/**
 * The head of a local device frame, 10 bytes big-endian: version (1), msgId (1), msgCode (2),
 * optNum (2), payloadLen (2), crc16 of the payload (2).
 */
public class ACMessageHead {
    /**
     * Matches the bytes that write puts and read takes: 1 + 1 + 2 + 2 + 2 + 2.
     */
    public static final int LENGTH = 10;

    private short version;
    private short msgId;
    private short msgCode;
    private short optNum;
    private int payloadLen;
    private int totalMsgCrc;

    public ACMessageHead() {
    }

    public ACMessageHead(short version, short msgId, short msgCode, short optNum, int payloadLen, int totalMsgCrc) {
        this.version = version;
        this.msgId = msgId;
        this.msgCode = msgCode;
        this.optNum = optNum;
        this.payloadLen = payloadLen;
        this.totalMsgCrc = totalMsgCrc;
    }

    void write(ByteBuffer bb) {
        // Narrowing keeps only the low bits: a version of 300 goes out as 44, and a payloadLen
        // above 65535 wraps around.
        bb.put((byte) version).put((byte) msgId).putShort(msgCode).putShort(optNum)
                .putShort((short) payloadLen).putShort((short) totalMsgCrc);
    }

    static ACMessageHead read(ByteBuffer bb) {
        // Arguments are evaluated left to right, so the gets follow the wire order; the masks turn
        // a byte 0xFF into 255 rather than -1.
        return new ACMessageHead((short) (bb.get() & 0xff), (short) (bb.get() & 0xff), bb.getShort(), bb.getShort(),
                bb.getShort() & 0xffff, bb.getShort() & 0xffff);
    }

    public short getVersion() {
        return version;
    }

    public void setMsgId(short msgId) {
        this.msgId = msgId;
    }

    public short getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(short msgCode) {
        this.msgCode = msgCode;
    }

    public void setOptNum(short optNum) {
        this.optNum = optNum;
    }

    public int getPayloadLen() {
        return payloadLen;
    }

    public void setPayloadLen(int payloadLen) {
        this.payloadLen = payloadLen;
    }

    public int getTotalMsgCrc() {
        return totalMsgCrc;
    }

    public void setTotalMsgCrc(int totalMsgCrc) {
        this.totalMsgCrc = totalMsgCrc;
    }

    @Override
    public String toString() {
        return "ACMessageHead{version=" + version + ", msgId=" + msgId + ", msgCode=" + msgCode + ", optNum=" + optNum
                + ", payloadLen=" + payloadLen + ", crc=" + totalMsgCrc + "}";
    }
}
