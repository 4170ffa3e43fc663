/*
 * Abstract clock; subclasses report a time in microseconds.
 */
package app.media.source.loader;

public abstract class TimeSource {
  public abstract long getTimeUs();
}
