/*
 * Provides wall-clock helpers: an elapsed-time test, a Vietnamese relative-age label, and the
 * current time formatted with a caller's pattern.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
   public static boolean isElapsed(long since, int millis) {
      long now = System.currentTimeMillis();
      return now - since >= millis;
   }

   public static String timeAgo(long time) {
      long elapsed = System.currentTimeMillis();
      elapsed -= time;
      // A future time gives a zero-seconds label with no "ago" suffix.
      if (elapsed < 0L) {
         return "0 giây";
      } else {
         int seconds = (int)(elapsed / 1000L);
         // Months count as 30 days and years as 365, and values are truncated; for example, 7,200
         // s gives 2 hours and 2,592,000 s gives 1 month.
         return (String)(seconds < 60
            ? seconds + " giây trước"
            : (
               seconds < 3600
                  ? seconds / 60 + " phút trước"
                  : (
                     seconds < 86400
                        ? seconds / 3600 + " giờ trước"
                        : (
                           seconds < 2592000
                              ? seconds / 86400 + " ngày trước"
                              : (seconds < 31536000 ? seconds / 2592000 + " tháng trước" : seconds / 31536000 + " năm trước")
                        )
                  )
            ));
      }
   }

   public static String formatNow(String pattern) throws Exception {
      try {
         Date now = new Date(System.currentTimeMillis());
         SimpleDateFormat format = new SimpleDateFormat(pattern);
         return format.format(now);
      } catch (Exception e) {
         // Any failure, such as a bad pattern, is rethrown with a fixed message, and the cause is
         // dropped.
         throw new Exception("Không đúng định dạng thời gian");
      }
   }
}
