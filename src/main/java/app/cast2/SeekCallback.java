/*
 * Holds the direction flag, player and listener from one seek call and, as a no-argument function,
 * calls the player's rewind when the flag is set and fastForward otherwise, passing on the same
 * listener.
 */
package app.cast2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

// Runs when a seek is not supported by the device: falls back to rewind or fast-forward
public final class SeekCallback extends Lambda implements Function0 {
    public final boolean $isRewind;
    public final CastMediaPlayer this$0;
    public final MediaPlayer2.ActionListener $callback;

    public SeekCallback(boolean isRewind, CastMediaPlayer player, MediaPlayer2.ActionListener actionListener) {
        super(0);
        this.$isRewind = isRewind;
        this.this$0 = player;
        this.$callback = actionListener;
    }

    /**
     * Returns Unit so that ResponseCallback can invoke it as a plain Function0.
     */
    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        if (this.$isRewind) {
            this.this$0.rewind(this.$callback);
        } else {
            this.this$0.fastForward(this.$callback);
        }
    }
}
