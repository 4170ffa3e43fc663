/*
 * Supplies the current timestamp as a long.
 */
package media.render.gl;

public interface TimeSource {
	long getTimestamp();
}
