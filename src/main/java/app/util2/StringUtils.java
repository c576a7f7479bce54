/*
 * Text helpers for the player and connection screens: clock formatting of millisecond times,
 * parsing colon-separated times back into milliseconds, building a numbered HTML label in the
 * app's accent color, picking a title for the connected TV, and showing the extension of a path.
 * The time formatters share one split of a millisecond value into hours, minutes within the hour
 * and seconds within the minute, each clamped at zero, and isOverAnHour decides whether hours are
 * shown.
 */
package app.util2;

import android.content.Context;
import android.icu.text.DecimalFormat;
import android.text.Spanned;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.alroren.tools.universal.tv.remote.control.R;
import com.google.common.math.IntMath;
import core.cast.TVConnectSingleton;
import java.text.Format;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringUtils {
   @NotNull
   public static final StringUtils INSTANCE = new StringUtils();

   /**
    * Chooses HH:MM:SS from one hour up and MM:SS below, e.g. 3,725,000 gives "01:02:05" and
    * 125,000 gives "02:05".
    */
   @NotNull
   public static final String formatTimeAuto(long milliseconds) {
      StringUtils utils = INSTANCE;
      return utils.formatTimeSelect(milliseconds, utils.isOverAnHour(milliseconds));
   }

   /**
    * Resolves the string resource only when a context exists, then hands off to buildColoredHtml,
    * which yields an empty result for a null context.
    */
   @NotNull
   public static final CharSequence getColoredHtml(@Nullable Context context, int textPrimary, int textRes) {
      String text = null;
      if (context != null) {
         text = context.getString(textRes);
      }
      return buildColoredHtml(context, textPrimary, text);
   }

   @NotNull
   public static final CharSequence buildColoredHtml(@Nullable Context context, int textPrimary, @Nullable String text) {
      if (context != null) {
         int color = context.getResources().getColor(R.color.purple_start, null);
         String colorHex = String.format("%X", color);
         Intrinsics.checkNotNullExpressionValue(colorHex, "format(format, *args)");
         // drop the alpha byte, keeping RRGGBB
         String rgbHex = colorHex.substring(2);
         Intrinsics.checkNotNullExpressionValue(rgbHex, "this as java.lang.String).substring(startIndex)");
         // Puts textPrimary before the text as a bold number with a trailing dot in the accent
         // color, e.g. 3 renders as a colored bold "3." then a space and the text; flag 0 in
         // fromHtml is the legacy parsing mode.
         String prefix = String.format("<b><font color=\"#%s\">" + textPrimary + ".</font></b>",
                 rgbHex);
         Intrinsics.checkNotNullExpressionValue(prefix, "format(format, *args)");
         Spanned spanned = HtmlCompat.fromHtml(prefix + " " + text, 0);
         Intrinsics.checkNotNullExpressionValue(spanned, "fromHtml(\n              \u2026MODE_LEGACY\n            )");
         return spanned;
      }

      return "";
   }

   /**
    * Reads the colon parts from the right as seconds, minutes, hours by powers of 60, e.g.
    * "1:02:03" gives 3 + 2·60 + 1·3600 = 3723 seconds, returned as 3,723,000 ms. Null or empty
    * input, or any part that is not an integer, returns 1.
    */
   public final long parseDurationMs(String input) {
      int index = 0;
      boolean isEmpty = input == null || input.length() == 0;
      long result = 1L;
      if (isEmpty) {
         return 1L;
      }

      List<String> parts = StringsKt.split(input, new String[]{":"}, false, 0);
      try {
         Iterator<String> iterator = CollectionsKt.reversed(parts).iterator();
         long total = 0L;
         while (iterator.hasNext()) {
            String part = iterator.next();
            total += (long) (IntMath.pow(60, index) * Integer.parseInt(part));
            index++;
         }
         // result is only replaced after every part parsed, so a failure partway through leaves it
         // at 1.
         result = total * 1000;
      } catch (Exception e) {
         // malformed input keeps the default result
      }

      return result;
   }

   /**
    * true picks the HH:MM:SS form, false the MM:SS form, which drops whole hours.
    */
   public final String formatTimeSelect(long milliseconds, boolean isEditing) {
      String formatted;
      if (isEditing) {
         formatted = formatHMS(milliseconds);
      } else {
         formatted = formatMS(milliseconds);
      }

      return formatted;
   }

   /**
    * Keeps seconds with two decimals: e.g. 65,430 ms is 1 minute plus 5,430 ms, printed as
    * "01:05.43"; from one hour up an hours field is prefixed.
    */
   @NotNull
   public final String formatTimeWithHundredths(long milliseconds) {
      boolean overAnHour = this.isOverAnHour(milliseconds);
      Format formatter = new DecimalFormat("00.00");
      String formatted;
      if (overAnHour) {
         Object[] args = new Object[]{Math.max(0L, TimeUnit.MILLISECONDS.toHours(milliseconds)), Math.max(0L, TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds))), formatter.format(Float.valueOf(Math.max(0.0F, (float)(milliseconds - TimeUnit.MINUTES.toMillis(TimeUnit.MILLISECONDS.toMinutes(milliseconds))) / 1000.0F)))};
         formatted = String.format(Locale.US, "%02d:%02d:%s", args);
         Intrinsics.checkNotNullExpressionValue(formatted, "format(locale, format, *args)");
      } else {
         Object[] args = new Object[]{Math.max(0L, TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds))), formatter.format(Float.valueOf(Math.max(0.0F, (float)(milliseconds - TimeUnit.MINUTES.toMillis(TimeUnit.MILLISECONDS.toMinutes(milliseconds))) / 1000.0F)))};
         formatted = String.format(Locale.ENGLISH, "%02d:%s", args);
         Intrinsics.checkNotNullExpressionValue(formatted, "format(locale, format, *args)");
      }

      return formatted;
   }

   public final String formatHMS(long milliseconds) {
      // Clamping with max turns any negative input into "00:00:00"; hours are not wrapped, so 100
      // hours prints "100:00:00".
      Object[] args = new Object[]{Math.max(0L, TimeUnit.MILLISECONDS.toHours(milliseconds)), Math.max(0L, TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds))), Math.max(0L, TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)))};
      String formatted = String.format(Locale.US, "%02d:%02d:%02d", args);
      Intrinsics.checkNotNullExpressionValue(formatted, "format(locale, format, *args)");
      return formatted;
   }

   public final String formatMS(long milliseconds) {
      // Subtracting whole hours first means an hour or more wraps, e.g. 3,725,000 ms prints
      // "02:05", which is why formatTimeSelect switches forms.
      Object[] args = new Object[]{Math.max(0L, TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds))), Math.max(0L, TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)))};
      String formatted = String.format(Locale.US, "%02d:%02d", args);
      Intrinsics.checkNotNullExpressionValue(formatted, "format(locale, format, *args)");
      return formatted;
   }

   /**
    * When isWsType is true the title is a fixed string resource (null without a context);
    * otherwise it is the friendly name from the connection singleton.
    */
   @Nullable
   public final String getBrowserTitle(@Nullable Context context) {
      TVConnectSingleton.Companion companion = TVConnectSingleton.Companion;
      if (companion.getInstance().isWsType()) {
         return context != null ? context.getString(R.string.web_browser_title) : null;
      }
      return companion.getInstance().getFriendlyName(context);
   }

   /**
    * Treats the argument as milliseconds: 3,600,000 ms is one hour, so 3,599,999 gives false and
    * 3,600,000 gives true.
    */
   public final boolean isOverAnHour(long second) {
      return second / 3600000 >= 1L;
   }

   /**
    * Shows the last "/" segment after a dot, e.g. "video/mp4" shows ".mp4"; splitting a non-null
    * string yields at least one part, so only a null name reaches the fallback, which sets null
    * text.
    */
   public final void setPathText(@NotNull TextView tvExt, @Nullable String name) {
      Intrinsics.checkNotNullParameter(tvExt, "tvExt");
      List<String> list;
      if (name != null) {
         list = StringsKt.split(name, new String[]{"/"}, false, 0);
      } else {
         list = null;
      }
      tvExt.setText(list != null && !list.isEmpty()
              ? "." + (list != null ? CollectionsKt.last(list) : null) : name);
   }
}
