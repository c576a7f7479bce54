package media;

/**
 * One stream of a web video with its format: the container and the video height, -1 for a stream
 * without video.
 */
public final class MediaItem2 {
    public final Format format;

    public MediaItem2(Format format) {
        this.format = format;
    }

    public Format getFormat() {
        return format;
    }

    public static final class Format {
        public final String container;
        public final int height;

        public Format(String container, int height) {
            this.container = container;
            this.height = height;
        }

        public String getContainer() {
            return container;
        }

        public int getHeight() {
            return height;
        }
    }
}
