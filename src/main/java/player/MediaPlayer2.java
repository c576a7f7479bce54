/*
 * Contract for a controllable media player: load or open a URL, drive playback, seek, change
 * volume, mute and subtitles, and read duration, position, source and status. Most calls declare
 * IOException. Listeners added with addStatusListener get status changes as a PlayerStatus paired
 * with a long value.
 */
package player;

import java.io.IOException;

public interface MediaPlayer2 {
    void addStatusListener(final StatusListener sl);
    void load(final String url, final String xClientId, final boolean autoplay, final boolean loop) throws IOException;
    void pause() throws IOException;
    void play() throws IOException;
    void stop() throws IOException;
    void removeStatusListener(final StatusListener sl);
    void seekWithMode(final SeekMode mode, final long i) throws IOException;
    long getDuration() throws IOException;
    PlayerStatus getStatus() throws IOException;
    double getVolume() throws IOException;
    void setVolume(final double n) throws IOException;
    void setMuted(boolean b) throws IOException;
    void setSubtitle(final String s) throws IOException;
    void seek(final long i) throws IOException;
    MediaSource2 getSource() throws IOException;
    boolean isPrepared() throws IOException;
    boolean open(String url) throws IOException;
    void setSource(String source);
    long getPosition() throws IOException;
    interface StatusListener {
        void onStatusChanged(PlayerStatus ps, long i);
    }
    /**
     * Picks one of the two seek modes that seekWithMode accepts, alongside its long argument.
     */
    enum SeekMode {
        Absolute,
        Relative;
    }
}
