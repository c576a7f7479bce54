/*
 * Color and text helpers: parsing color strings with a white fallback, choosing black or white
 * text for a background, deriving a fixed color from a string's MD5 digest, inverting a color, and
 * building a label with a bold number. The hex outputs are #RRGGBB strings without alpha.
 */
package app.util2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.core.text.HtmlCompat;

public final class ColorUtils {
    @NotNull
    public static final ColorUtils INSTANCE = new ColorUtils();

    /**
     * Any string that Color.parseColor rejects falls back to opaque white.
     */
    public final int parseColorSafe(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor("#ffffff");
        }
    }

    @NotNull
    public final String contrastTextColor(@NotNull String hex) {
        int parseColorSafe = parseColorSafe(hex);
        int red = Color.red(parseColorSafe);
        int green = Color.green(parseColorSafe);
        int blue = Color.blue(parseColorSafe);
        int alpha = Color.alpha(parseColorSafe);
        // Perceived brightness: black text on light colors, white text on dark ones
        double luminance = (((red * 0.299d) + (green * 0.587d)) + (blue * 0.114d)) / 255;
        // All three channels become 0 or 255 together, so the result is pure black or pure white.
        // Example: white gives luminance 1.0, which is above 0.5, so black; pure blue gives 0.114,
        // so white.
        int argb = Color.argb(alpha, luminance > 0.5d ? 0 : 255, luminance > 0.5d ? 0 : 255, luminance > 0.5d ? 0 : 255);
        // Masking with 0xFFFFFF drops alpha, so the alpha kept above does not reach the string.
        // Black formats as #000000.
        String format = String.format(Locale.US, "#%06X", Integer.valueOf(argb & 16777215));
        return format;
    }

    public final String toHexString(byte[] bytes) {
        // Signum 1 reads the digest as non-negative. toString drops leading zero digits, so the
        // loop left-pads to 32 characters, the hex length of a 16-byte MD5 digest.
        String bigInteger = new BigInteger(1, bytes).toString(16);
        while (bigInteger.length() < 32) {
            bigInteger = "0" + bigInteger;
        }
        return bigInteger;
    }

    @NotNull
    public final String md5ColorHex(@NotNull String input) {
        String result = "#ffffff";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = input.getBytes(Charsets.UTF_8);
            String hexString = toHexString(messageDigest.digest(bytes));
            if (!TextUtils.isEmpty(hexString) && hexString.length() >= 6) {
                // The first six hex digits become the color, so equal inputs always map to the
                // same color. If MD5 is unavailable, the white default is returned.
                String substring = hexString.substring(0, 6);
                result = "#" + substring;
            }
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    @NotNull
    public final String invertColorHex(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Example: red 0xFFFF0000 keeps its alpha and becomes 0xFF00FFFF, which is formatted as
        // #00FFFF.
        int argb = Color.argb(Color.alpha(color), 255 - red, 255 - green, 255 - blue);
        String format = String.format(Locale.US, "#%06X", Integer.valueOf(argb & 16777215));
        return format;
    }

    @Nullable
    public final CharSequence numberedHtmlLabel(@NotNull Context context, int number, int textRes) {
        // Example: number 3 gives "<b>3. </b>" followed by the resource text, so only the number
        // is bold. Flag 0 selects the legacy HTML mode.
        return HtmlCompat.fromHtml("<b>" + number + ". </b>" + context.getString(textRes), 0);
    }
}
