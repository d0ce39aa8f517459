package com.zenveza.smartcontrolor.framework;

import com.zenveza.smartcontrolor.framework.config.KJProtocolCode;
import com.zenveza.smartcontrolor.framework.config.ProtocolCode;
import com.zenveza.smartcontrolor.framework.model.Pm25Info;
import com.zenveza.smartcontrolor.framework.utils.PM25Util;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppCoreRulesTest {

    @Test
    public void timerCycleTextRoundTripsThroughTheRepeatScreen() {
        String cycle = StringUtils.getJoinStr(",", Arrays.asList("0", "3"));
        assertEquals("week[0,3]", cycle);
        // RerunModeSetActivity drops the first two characters and splits the rest on "，"
        assertEquals("每周日，三", StringUtils.getTimerCycleStr(cycle));
        assertEquals("week[]", StringUtils.getJoinStr(",", Arrays.<String>asList()));
        assertEquals("永不", StringUtils.getTimerCycleStr("once"));
        assertEquals("永不", StringUtils.getTimerCycleStr(null));
    }

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        assertTrue(StringUtils.isPhoneNumber("13800138000"));
        assertFalse(StringUtils.isPhoneNumber("1380013800"));
        assertFalse(StringUtils.isPhoneNumber("23800138000"));
    }

    @Test
    public void everyProtocolFrameIsDistinctAndCarriesTheKjChecksum() throws Exception {
        Set<String> seen = new HashSet<String>();
        for (Field f : ProtocolCode.class.getFields()) {
            if (f.getType() != byte[].class) continue;
            byte[] b = (byte[]) f.get(null);
            assertEquals(f.getName(), 8, b.length);
            assertEquals(f.getName(), (byte) 0xAA, b[0]);
            assertEquals(f.getName(), 0x55, b[7]);
            int sum = 0;
            for (int i = 0; i < 5; i++) sum += b[i] & 0xFF;
            assertArrayEquals(f.getName(), KJProtocolCode.int2bytes2(sum), new byte[]{b[5], b[6]});
            assertTrue(f.getName() + " repeats another frame", seen.add(Arrays.toString(b)));
        }
        assertEquals(183, seen.size());
    }

    @Test
    public void m057FramesAgreeWithTheOnesTheScreensBuild() {
        byte[] hold = ProtocolCode.HOLD_HUMIDITY_OPEN_COMMAND_M057;
        assertEquals(177, (hold[0] & 0xFF) + hold[1] + hold[2] + hold[3]);
        // SettingDeviceCloseOrderActivity's shutdown frame for 1 hour
        byte[] timer = {(byte) 0xAA, 0x06, 0x02, 0x01, 1, 0, 0, 0x55};
        byte[] sum = KJProtocolCode.int2bytes2(179 + 1);
        timer[5] = sum[0];
        timer[6] = sum[1];
        assertArrayEquals(ProtocolCode.TIMER_OPEN_COMMAND_M057, timer);
        assertEquals(0x1234, ProtocolCode.bytesToInt(new byte[]{0x34, 0x12}));
    }

    @Test
    public void temperatureKeepsTenthsOfADegree() {
        Pm25Info info = new Pm25Info(1, 10);
        info.setTemperature(755);
        assertEquals(25.5f, info.getTemperature(), 0.001f);
    }

    @Test
    public void airGradeHoldsNearABoundAndMovesBeyondIt() {
        assertEquals(2, PM25Util.getInsideAirGrade(37, 0));
        assertEquals(1, PM25Util.getInsideAirGrade(37, 1));
        assertEquals(3, PM25Util.getInsideAirGrade(80, 1));
    }
}
