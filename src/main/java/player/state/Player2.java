package player.state;

import app.result.Payload;

/**
 * A player contract: name, description, a configuration Payload, readiness, and an int state taken
 * from the STATE_ values, where idle is 1, playing is 2 and paused is 3.
 */
public interface Player2 {
   int STATE_IDLE = 1;
   int STATE_PAUSED = 3;
   int STATE_PLAYING = 2;

   Payload getConfiguration();

   String getDescription();

   String getName();

   int getState();

   boolean isReady();
}
