package com.bradalin.utils;

/** CRC-16 (polynomial 0x1021, initial value 0) of local device frame payloads. */
public class Crc16Util {
    public static int GetCrc16(byte[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int b = 0; b < 8; b++)
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xffff;
    }
}
