/*
 * Reads the app's version name from the package manager once and splits it with a decoded
 * separator into major, minor and patch numbers, each cached in a static field. A value of -1
 * marks a part not yet parsed, so that part is split and parsed again on every call until it
 * succeeds. getVersionString joins major and minor and caches the result.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersion {
   private static String versionName;
   private static String versionString;
   /**
    * -1 means not parsed yet; a version name with too few parts leaves the field at -1.
    */
   private static int minorVersion = -1;
   private static int majorVersion = -1;
   private static int patchVersion = -1;

   private static int getMinorVersion(Context context) {
      if(minorVersion == -1) {
         String[] parts = getVersionName(context).split(StringDecoder.decode(new byte[]{}, new byte[]{}));
         if(parts.length >= 2) {
            // For parts [2, 5, 1] the minor version is 5; a non-numeric part makes parseInt throw
            // NumberFormatException.
            minorVersion = Integer.parseInt(parts[1]);
         }
      }

      return minorVersion;
   }

   public static int getPatchVersion(Context context) {
      if(patchVersion == -1) {
         String[] parts = getVersionName(context).split(StringDecoder.decode(new byte[]{}, new byte[]{}));
         if(parts.length >= 3) {
            patchVersion = Integer.parseInt(parts[2]);
         }
      }

      return patchVersion;
   }

   private static int getMajorVersion(Context context) {
      if(majorVersion == -1) {
         String[] parts = getVersionName(context).split(StringDecoder.decode(new byte[]{}, new byte[]{}));
         if(parts.length != 0) {
            majorVersion = Integer.parseInt(parts[0]);
         }
      }

      return majorVersion;
   }

   public static String getVersionString(Context context) {
      String current = versionString;
      if(current == null || current.equals("")) {
         versionString = getMajorVersion(context) + StringDecoder.decode(new byte[]{}, new byte[]{}) + getMinorVersion(context);
      }

      return versionString;
   }

   public static String getVersionName(Context context) {
      if(versionName == null) {
         PackageManager packageManager = context.getPackageManager();

         try {
            // On failure versionName stays null, so the lookup is retried on the next call and an
            // empty string is returned in the meantime.
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
         } catch (Exception e) {
             e.printStackTrace();
         }
      }

      String versionName = AppVersion.versionName;
      return versionName == null?"":versionName;
   }
}
