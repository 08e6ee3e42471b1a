/*
 * Reports whether the running device is at or above a given Android API level, one static method
 * per level, with no state shared between them. The methods for levels 11 through 24 and for 26
 * return true without reading the device. Levels 28 through 34 compare Build.VERSION.SDK_INT
 * directly, and level 35 is left to androidx BuildCompat.
 */
package com.google.android.gms.common.util;

import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.os.BuildCompat;

@SdkGate.Marker
public final class VersionChecks {
   /**
    * The private constructor stops instantiation, since every member is static.
    */
   private VersionChecks() {
   }

   @Deprecated
   @SdkGate.Marker
   @RequiresApi(api = 16)
   public static boolean supportsApi16() {
      // This deprecated check is constant true, so any branch guarded by it always runs. The same
      // holds for each deprecated level below.
      return true;
   }

   @Deprecated
   @SdkGate.Marker
   @RequiresApi(api = 15)
   public static boolean supportsApi15() {
      return true;
   }

   @Deprecated
   @SdkGate.Marker
   @RequiresApi(api = 21)
   public static boolean supportsApi21() {
      return true;
   }

   @Deprecated
   @SdkGate.Marker
   @RequiresApi(api = 19)
   public static boolean supportsApi19() {
      return true;
   }

   @Deprecated
   @SdkGate.Marker
   @RequiresApi(api = 17)
   public static boolean supportsApi17() {
      return true;
   }

   @SdkGate.Marker
   @RequiresApi(api = 35)
   public static boolean supportsApi35() {
      // Unlike its neighbours, this does not compare SDK_INT itself. It returns whatever
      // BuildCompat.isAtLeastV reports for the running device.
      return BuildCompat.isAtLeastV();
   }

   @Deprecated
   @SdkGate.Marker
   @RequiresApi(api = 11)
   public static boolean supportsApi11() {
      return true;
   }

   @SdkGate.Marker
   @RequiresApi(api = 30)
   public static boolean supportsApi30() {
      // A device reporting SDK_INT 29 gets false here, and one reporting 30 or higher gets true.
      return Build.VERSION.SDK_INT >= 30;
   }

   @Deprecated
   @SdkGate.Marker
   @RequiresApi(api = 14)
   public static boolean supportsApi14() {
      return true;
   }

   @SdkGate.Marker
   @RequiresApi(api = 24)
   public static boolean supportsApi24() {
      // This is not deprecated, yet it still returns true without a runtime test. Callers
      // therefore take the API 24 path on every device.
      return true;
   }

   @Deprecated
   @SdkGate.Marker
   @RequiresApi(api = 12)
   public static boolean supportsApi12() {
      return true;
   }

   @SdkGate.Marker
   @RequiresApi(api = 32)
   public static boolean supportsApi32() {
      return Build.VERSION.SDK_INT >= 32;
   }

   @Deprecated
   @SdkGate.Marker
   @RequiresApi(api = 23)
   public static boolean supportsApi23() {
      return true;
   }

   @Deprecated
   @SdkGate.Marker
   @RequiresApi(api = 22)
   public static boolean supportsApi22() {
      return true;
   }

   @SdkGate.Marker
   @RequiresApi(api = 29)
   public static boolean supportsApi29() {
      return Build.VERSION.SDK_INT >= 29;
   }

   @SdkGate.Marker
   @RequiresApi(api = 28)
   public static boolean supportsApi28() {
      return Build.VERSION.SDK_INT >= 28;
   }

   @SdkGate.Marker
   @RequiresApi(api = 31)
   public static boolean supportsApi31() {
      return Build.VERSION.SDK_INT >= 31;
   }

   @SdkGate.Marker
   @RequiresApi(api = 34)
   public static boolean supportsApi34() {
      return Build.VERSION.SDK_INT >= 34;
   }

   @Deprecated
   @SdkGate.Marker
   @RequiresApi(api = 18)
   public static boolean supportsApi18() {
      return true;
   }

   @SdkGate.Marker
   @RequiresApi(api = 33)
   public static boolean supportsApi33() {
      return Build.VERSION.SDK_INT >= 33;
   }

   @Deprecated
   @SdkGate.Marker
   @RequiresApi(api = 20)
   public static boolean supportsApi20() {
      return true;
   }

   @SdkGate.Marker
   @RequiresApi(api = 26)
   public static boolean supportsApi26() {
      // As with level 24, this returns true and never reads SDK_INT.
      return true;
   }
}
