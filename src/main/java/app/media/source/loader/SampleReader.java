package app.media.source.loader;

/**
 * Readers here wrap one another, each adjusting the buffer after the inner read.
 */
public interface SampleReader {
    /**
     * Called repeatedly to read data into the given {@code DecodeBuffer buffer}.
     * @param outputBuffer The {@code DecodeBuffer buffer} to read the sample into.
     * @return Whether there is more data to read.
     */
    boolean read(DecodeBuffer outputBuffer);
}
