/*
 * A mutable snapshot of a player's condition: a play state, an error level, and optional volume
 * and mute values. muted and volume default to false and 0, so the mutedSet and volumeSet flags
 * tell an unset value from a real one. Only the setters raise these flags, so assigning the public
 * fields directly leaves the flags as they were.
 */
package player;

public class PlayerStatus  {
    public PlayState state;
    public ErrorLevel errorLevel;
    public boolean muted;
    public double volume;
    // Set once muted has been assigned through setMuted
    public boolean mutedSet = false;
    // Set once volume has been assigned through setVolume
    public boolean volumeSet = false;
    public enum PlayState {
        NoSource,
        PreparingMedia,
        ReadyToPlay,
        Playing,
        Paused,
        Seeking,
        Finished,
        Error
    }

    public enum ErrorLevel {
        Good,
        WarningContent,
        WarningBandwidth,
        ErrorContent,
        ErrorChannel,
        ErrorUnknown
    }

    /**
     * Only state and error level are required here. Volume and mute stay unset until their setters
     * run.
     */
    public PlayerStatus(PlayState state, ErrorLevel errorLevel) {
        this.state = state;
        this.errorLevel = errorLevel;
    }

    public ErrorLevel getErrorLevel() {
        return errorLevel;
    }

    public PlayState getState() {
        return state;
    }

    public double getVolume() {
        return volume;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isMutedSet() {
        return mutedSet;
    }

    public boolean isVolumeSet() {
        return volumeSet;
    }

    public void setMuted(boolean value) {
        this.muted = value;
        this.mutedSet = true;
    }

    public void setVolume(double volume) {
        this.volume = volume;
        this.volumeSet = true;
    }
}
