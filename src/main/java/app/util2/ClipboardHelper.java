/*
 * Reads and writes the system clipboard through a shared singleton. Reading returns the first clip
 * item's text, or its URI as a string when the item has no text. Writing replaces the primary clip
 * with a plain-text clip.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClipboardHelper {

    @NotNull
    public static final ClipboardHelper instance = new ClipboardHelper();

    @Nullable
    public final String getClipboardText(@Nullable Context context) {
        try {
            // Each lookup in this chain gives null when its input is null, so a missing context,
            // service or clip ends in the null return below rather than an exception.
            ClipboardManager clipboardManager = (ClipboardManager) (context != null ? context.getSystemService(Context.CLIPBOARD_SERVICE) : null);
            ClipData primaryClip = clipboardManager != null ? clipboardManager.getPrimaryClip() : null;
            // An exception from any step, such as reading item 0 of a clip that has no items, is
            // printed and turns into a null result.
            ClipData.Item item = primaryClip != null ? primaryClip.getItemAt(0) : null;
            if ((item != null ? item.getText() : null) != null) {
                return item.getText().toString();
            } else {
                Uri uri = item != null ? item.getUri() : null;
                return uri != null ? uri.toString() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void copyText(@Nullable Context context, @NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "text");

        Object systemService = context != null ? context.getSystemService(Context.CLIPBOARD_SERVICE) : null;
        ClipboardManager clipboardManager = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;
        // The text is used as both the clip label and its content. With no context or clipboard
        // service, the clip is built and then dropped.
        ClipData clipData = ClipData.newPlainText(text, text);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
        }
    }
}
