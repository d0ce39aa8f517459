package com.zenveza.smartcontrolor.framework.utils;

public class PM25Util {
    // PM2.5 upper bounds of grades 1 (优) to 5; above the last is grade 6
    private static final int[] GRADE_LIMITS = {35, 75, 115, 150, 250};
    // a reading must pass a bound by this much before the grade changes, so it doesn't flicker
    private static final int MARGIN = 5;

    public static int getInsideAirGrade(int pm25, int currentGrade) {
        int grade = 1;
        while (grade <= GRADE_LIMITS.length && pm25 > GRADE_LIMITS[grade - 1]) {
            grade++;
        }
        if (currentGrade >= 1 && currentGrade <= GRADE_LIMITS.length + 1 && Math.abs(grade - currentGrade) == 1) {
            int bound = GRADE_LIMITS[Math.min(grade, currentGrade) - 1];
            if (Math.abs(pm25 - bound) <= MARGIN) {
                return currentGrade;
            }
        }
        return grade;
    }
}
