package utils;

public class FloatAnimator {
   private static void sleepThenExit(int delayMillis) {
      try {
         // A delay of zero or less exits at once; an interrupted sleep is swallowed and the
         // process keeps running.
         if (delayMillis > 0) {
            Thread.sleep((long)delayMillis);
         }

         System.exit(0);
      } catch (Exception e) {
      }
   }

   // Terminates the process on a background thread after the given delay.
   public static final void exitAfter(int delayMillis) {
      new Thread(() -> sleepThenExit(delayMillis)).start();
   }
}
