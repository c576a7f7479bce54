package core.event;

import app.player.PlayerEventListener;

/**
 * The player screen's name for PlayerEventListener.
 */
public interface CastStateListener extends PlayerEventListener {
}
