/*
 * Formats text, dates, durations and counts for display, and resolves the content language and
 * country from the default shared preferences. Every locale-aware method goes through
 * getDefaultLocale, which ignores its Context and returns the JVM default locale. The preference
 * lookups compare the stored value with the default_localization_key string and fall back to that
 * default locale when they match. The static prettyTime field is shared state: setPrettyTime must
 * run before formatTimeAgo, or formatTimeAgo dereferences null.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.icu.text.CompactDecimalFormat;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.core.math.MathUtils;

import com.alroren.tools.universal.tv.remote.control.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;
import org.ocpsoft.prettytime.units.Decade;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

public final class FormatUtils {
    public static final String SEPARATOR = " • ";
    public static PrettyTime prettyTime;

    /**
     * Each non-empty part gets the separator in front of it, and the first separator is stripped
     * at the end, so ["a", "", "b"] gives "a • b". Null or empty parts are skipped, and a list
     * with no non-empty part yields "".
     */
    @NonNull
    public static String joinWithSeparator(List<String> parts) {
        if (parts.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (!TextUtils.isEmpty(parts.get(i))) {
                result.append(SEPARATOR);
                result.append(parts.get(i));
            }
        }
        // Strips the leading separator only when at least one part was appended.
        if (result.length() > 0) {
            result.delete(0, SEPARATOR.length());
        }
        return result.toString();
    }

    @NonNull
    public static String joinStrings(String... parts) {
        return joinWithSeparator(Arrays.asList(parts));
    }

    /**
     * Linear scan comparing case-insensitively; an empty list returns false.
     */
    public static boolean containsIgnoreCase(List<String> list, String target) {
        for (String item : list) {
            if (item.equalsIgnoreCase(target)) {
                return true;
            }
        }
        return false;
    }

    public static String formatDateTime(long timestamp, Context context) {
        return formatDatePattern("dd MMM yyyy HH:mm:ss", timestamp, context);
    }

    /**
     * Builds a new SimpleDateFormat in the default locale on each call; the Context argument is
     * unused.
     */
    public static String formatDatePattern(String pattern, long timestamp, Context context) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        return formatter.format(new Date(timestamp));
    }

    public static String formatDateOnly(long timestamp, Context context) {
        return formatDatePattern("dd MMM yyyy", timestamp, context);
    }

    public static Locale getDefaultLocale(Context context) {
        return Locale.getDefault();
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, and drops the leading fields that are
     * zero. For example, 90061 gives 1,1,1,1 and "01:01:01:01", 3725 gives "01:02:05", and 59
     * gives "00:59".
     */
    public static String formatDuration(long seconds) {
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;

        // Negative input, whose remainders would come out negative, is mapped to "00:00", and the
        // values computed above are discarded.
        if (seconds < 0) return "00:00";

        if (days > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d:%02d", days, hours, minutes, secs);
        } else if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, secs);
        }
    }

    /**
     * The stored value defaults to the default_localization_key string, which means "use the
     * device default locale". Any other value is parsed as a BCP 47 language tag.
     */
    public static Locale getLocaleFromPreference(@NonNull Context context, @StringRes int preferenceKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String currentDefault = context.getString(R.string.default_localization_key);
        String selected = prefs.getString(context.getString(preferenceKey), currentDefault);
        if (selected.equals(currentDefault)) {
            return getDefaultLocale(context);
        } else {
            return Locale.forLanguageTag(selected);
        }
    }

    /**
     * Uses the same sentinel rule as the language lookup. The default value yields the default
     * locale's country code; otherwise the stored string is used as the country code.
     */
    public static ContentCountry getContentCountry(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = prefs.getString(
                context.getString(R.string.content_country_key),
                context.getString(R.string.default_localization_key)
        );
        String defaultVal = context.getString(R.string.default_localization_key);
        return selected.equals(defaultVal) ? new ContentCountry(getDefaultLocale(context).getCountry()) : new ContentCountry(selected);
    }

    public static Locale getContentLocale(@NonNull Context context) {
        return getLocaleFromPreference(context, R.string.content_language_key);
    }

    /**
     * When a language was chosen, getContentLocale reads the same preference again and parses it,
     * so both branches end in Localization.fromLocale.
     */
    public static Localization getLocalization(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String selected = prefs.getString(
                context.getString(R.string.content_language_key),
                context.getString(R.string.default_localization_key)
        );
        String defaultValue = context.getString(R.string.default_localization_key);
        return selected.equals(defaultValue)
                ? Localization.fromLocale(getDefaultLocale(context))
                : Localization.fromLocale(getContentLocale(context));
    }

    /**
     * A zero count uses the separate zero string. Other counts are clamped to int range before the
     * plural form is chosen, so 5,000,000,000 picks the form for 2147483647. arg fills the format
     * placeholder.
     */
    public static String getPluralString(Context context, @PluralsRes int pluralId, @StringRes int zeroId, long count, String arg) {
        if (count == 0L) {
            return context.getString(zeroId);
        }
        int index = (int) MathUtils.clamp(count, Integer.MIN_VALUE, 2147483647L);
        return context.getResources().getQuantityString(pluralId, index, arg);
    }

    /**
     * Changes the Resources configuration in place through updateConfiguration, so later lookups
     * on the same Resources use the new locale.
     */
    public static void setLocale(Locale locale, Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, metrics);
    }

    public static PrettyTime createPrettyTime(Context context) {
        Locale current = getDefaultLocale(context);
        return new PrettyTime(current);
    }

    /**
     * Stores the shared instance used by formatTimeAgo and removes the Decade unit. Spans that
     * would be reported in decades then fall to other units such as years.
     */
    public static void setPrettyTime(PrettyTime pt) {
        prettyTime = pt;
        prettyTime.removeUnit(Decade.class);
    }

    public static String formatNumber(Context context, double number) {
        NumberFormat format = NumberFormat.getInstance(getDefaultLocale(context));
        return format.format(number);
    }

    public static String formatCount(Context context, long value) {
        return formatNumber(context, value);
    }

    /**
     * Requires setPrettyTime to have run first; formatUnrounded reports the unit count without
     * rounding it.
     */
    public static String formatTimeAgo(OffsetDateTime timestamp) {
        return prettyTime.formatUnrounded(timestamp);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value. So 2.675 rounded to 2 decimals gives
     * 2.67, because the stored value lies just below 2.675.
     */
    public static double roundHalfUp(double value, int decimals) {
        return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Uses the short compact style of the default locale; in an English locale, 1500 becomes
     * "1.5K".
     */
    public static String formatCompact(Context context, long number) {
        return CompactDecimalFormat.getInstance(
                getDefaultLocale(context),
                CompactDecimalFormat.CompactStyle.SHORT
        ).format(number);
    }

    /**
     * Zero uses the no_views string. A count of exactly 1 prints the plain number with the
     * singular view label. Every other count prints the compact form with the views label, e.g.
     * 2,300,000 gives "2.3M" in an English locale. The clamp stops the int cast from wrapping, so
     * 4294967297, which would cast to 1, stays plural.
     */
    public static String formatViewCount(Context context, long viewCount) {
        if (viewCount == 0L) {
            return context.getString(R.string.no_views);
        }
        String formatted = formatCompact(context, viewCount);
        int viewLabelId = (int) MathUtils.clamp(viewCount, -2147483648L, 2147483647L) == 1 ? R.string.view : R.string.views;
        return (viewLabelId == R.string.view) ? String.format(Locale.US, "%d %s", viewCount, context.getString(R.string.view))
                : String.format(Locale.US, "%s %s", formatted, context.getString(R.string.views));
    }
}
