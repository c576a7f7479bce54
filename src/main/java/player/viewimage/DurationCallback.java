/*
 * Carries a duration in milliseconds, delivered as a boxed Number through Kotlin's one-argument
 * function interface, into an item model, the fragment's current player and the remaining-time
 * label. One asynchronous duration lookup therefore updates all three.
 */
package player.viewimage;

import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import app.util2.StringUtils;

import app.cast2.MediaPlayer2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DurationCallback extends Lambda implements Function1 {

    public final IModel model;
    public final PlayerFragment fragment;

    public DurationCallback(IModel model, PlayerFragment fragment) {
        super(1);
        this.model = model;
        this.fragment = fragment;
    }

    /**
     * The player may be null here, but the model and the label are still updated.
     */
    public final void applyDuration(long duration) {
        this.model.setDurationInMs(duration);
        MediaPlayer2 player = this.fragment.player;
        if (player != null) {
            player.setDuration(duration);
        }

        this.fragment.getBinding().tvTimeRemained.setText(StringUtils.formatTimeAuto(duration));
    }

    @Override
    public Object invoke(Object p1) {
        // The untyped argument must be a Number; it is unboxed to long before use, and Unit is
        // returned as Kotlin expects.
        applyDuration(((Number) p1).longValue());
        return Unit.INSTANCE;
    }
}
