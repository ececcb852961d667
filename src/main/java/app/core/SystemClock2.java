/*
 * Clock backed by the system wall-clock time and the current calendar hour.
 */
package app.core;

import java.util.Calendar;

public final class SystemClock2 implements Clock {
    @Override 
    public long now() {
        return System.currentTimeMillis();
    }

    @Override 
    public DayPart getDayPart() {
        // Hours 0–11 give MORNING, 12–18 AFTERNOON, and 19–23 EVENING. Example: hour 18 passes the
        // first test, then 12 <= 18 < 19 gives AFTERNOON.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 0 || hour >= 12) {
            return (12 > hour || hour >= 19) ? DayPart.EVENING : DayPart.AFTERNOON;
        }
        return DayPart.MORNING;
    }
}
