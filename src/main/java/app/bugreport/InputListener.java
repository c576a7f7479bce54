/*
 * Callbacks for everything a legacy (v1) Android TV may send. ConnectionListener invokes six of
 * them: onConfigureResult, onPing, onVoiceBegin, onVoiceEnd, onBadPacket and onBadPacketVersion;
 * an implementation must still provide all of them.
 */
package app.bugreport;

import android.os.Bundle;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import java.util.Map;

/**
 * What a legacy (v1) Android TV sends, as ConnectionListener decodes it.
 */
public interface InputListener {
    /**
     * Coming from ConnectionListener, extras arrive as null.
     */
    void onConfigureResult(int code, String message, ConfigureResultExtras extras);

    void onCompletionInfo(CompletionInfo[] infos);

    void onShowIme(EditorInfo info, boolean first, ExtractedText text, boolean second);

    void onSessionState(byte value);

    void onVoiceEnd();

    void onCursorCapsMode(long id, int value);

    void onTextBeforeCursor(long id, CharSequence text);

    void onHideIme(int value);

    void onRawData(String name, int first, int second, byte[] data);

    void onStatusCode(int code);

    /**
     * Receives a short text naming the problem: short packet, unknown type or truncated packet, as
     * ConnectionListener builds it.
     */
    void onBadPacket(String message);

    void onBuildInfo(BuildInfo info);

    /**
     * Gets the version byte as received whenever it differs from MessageFactory.VERSION.
     */
    void onBadPacketVersion(byte version);

    void onVersion(byte version);

    void onDeviceInfo(String first, String second, int value1, int value2, Map<String, String> extras);

    void onPing();

    void onEditorAction(int action, Bundle data);

    void onVoiceBegin();

    void onSessionEnd();

    void onTextAfterCursor(long id, CharSequence text);

    void onInteractive(boolean interactive);

    void onExtractedText(long id, ExtractedText text);

    void onPackageEvent(String packageName, int value);

    void onSelectedText(long id, CharSequence text);
}
