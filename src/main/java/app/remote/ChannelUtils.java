/*
 * Case-insensitive lookups that match an app's id or a package name against package lists, offered
 * as static methods on a singleton holder. Both walk their list in order and stop at the first
 * match.
 */
package app.remote;

import app.keys.PresetPackage;

import com.connectsdk.core.AppInfo;

import kotlin.jvm.JvmStatic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

public final class ChannelUtils {
   @NotNull
   public static final ChannelUtils INSTANCE = new ChannelUtils();

   // Returns the first package name equal to the app's id, ignoring case, or null
   @JvmStatic
   @Nullable
   public static final String findPackage(@NotNull AppInfo appInfo, @NotNull ArrayList<String> pkgNameList) {
      Intrinsics.checkNotNullParameter(appInfo, "appInfo");
      Intrinsics.checkNotNullParameter(pkgNameList, "pkgNameList");
      Iterator iterator = pkgNameList.iterator();

      // The do-while advances until a name equals the id. When the iterator runs out, candidate is
      // set to null and the loop breaks. For example, id "com.a.b" against ["x", "COM.A.B"]
      // returns "COM.A.B", spelled as it is in the list.
      String candidate;
      do {
         if (!iterator.hasNext()) {
            candidate = null;
            break;
         }

         candidate = (String) iterator.next();
      } while(!StringsKt.equals(candidate, appInfo.getId(), true));

      return candidate;
   }

   // True if any preset package has the given package name, ignoring case
   @JvmStatic
   public static final boolean containsPackage(@NotNull String pkgName, @NotNull ArrayList<PresetPackage> presetPkgInfo) {
      Intrinsics.checkNotNullParameter(pkgName, "pkgName");
      Intrinsics.checkNotNullParameter(presetPkgInfo, "presetPkgInfo");
      boolean result;
      // An empty list gives false without creating an iterator.
      if (presetPkgInfo instanceof Collection && presetPkgInfo.isEmpty()) {
         result = false;
      } else {
         Iterator iterator = presetPkgInfo.iterator();

         // The method returns true as soon as a preset's package name matches, and returns false
         // straight from inside the loop once the list is exhausted.
         do {
            if (!iterator.hasNext()) {
               return false;
            }
         } while(!StringsKt.equals(((PresetPackage) iterator.next()).getPackageName(), pkgName, true));

         result = true;
      }

      return result;
   }
}
