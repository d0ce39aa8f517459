/*
 * Plain JUnit checks, with no Android runtime, of helper rules: repeat-day text, phone number
 * format, temperature scaling and indoor air grading.
 */
package com.zenveza.smartcontrolor.framework;

import com.zenveza.smartcontrolor.framework.model.Pm25Info;
import com.zenveza.smartcontrolor.framework.utils.PM25Util;
import com.zenveza.smartcontrolor.framework.utils.StringUtils;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppCoreRulesTest {

    @Test
    public void timerCycleTextRoundTripsThroughTheRepeatScreen() {
        // getJoinStr wraps the joined items as week[...], and an empty list still gives week[].
        String cycle = StringUtils.getJoinStr(",", Arrays.asList("0", "3"));
        assertEquals("week[0,3]", cycle);
        // RerunModeSetActivity drops the first two characters and splits the rest on "，"
        assertEquals("每周日，三", StringUtils.getTimerCycleStr(cycle));
        assertEquals("week[]", StringUtils.getJoinStr(",", Arrays.<String>asList()));
        // A cycle of "once", or null, reads as 永不.
        assertEquals("永不", StringUtils.getTimerCycleStr("once"));
        assertEquals("永不", StringUtils.getTimerCycleStr(null));
    }

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        assertTrue(StringUtils.isPhoneNumber("13800138000"));
        // Ten digits fail, and so do eleven digits that start with 2.
        assertFalse(StringUtils.isPhoneNumber("1380013800"));
        assertFalse(StringUtils.isPhoneNumber("23800138000"));
    }

    @Test
    public void temperatureKeepsTenthsOfADegree() {
        Pm25Info info = new Pm25Info(1, 10);
        // The raw value 755 reads back as 25.5 degrees.
        info.setTemperature(755);
        assertEquals(25.5f, info.getTemperature(), 0.001f);
    }

    @Test
    public void airGradeHoldsNearABoundAndMovesBeyondIt() {
        // The second argument changes the grade for the same value: 37 with 0 gives 2 but with 1
        // gives 1, while 80 with 1 gives 3.
        assertEquals(2, PM25Util.getInsideAirGrade(37, 0));
        assertEquals(1, PM25Util.getInsideAirGrade(37, 1));
        assertEquals(3, PM25Util.getInsideAirGrade(80, 1));
    }
}
