package com.evlelor.adan_today.prayer;

import java.util.ArrayList;
import java.util.Calendar;

// PLACEHOLDER: replaced by its issue's work.
public class AstroEngine {
    public static final int TIME_24 = 0;
    public static final int ANGLE_BASED = 3;
    public void setTimeFormat(int f) {}
    public void setAsrMethod(int m) {}
    public void setTimeOffset(double o) {}
    public void setHighLatitudeRule(int r) {}
    public void setOffsets(int[] o) {}
    public ArrayList<String> computeTimes(Calendar c, double lat, double lng, double elev) { return null; }
    public void reset() {}
}
