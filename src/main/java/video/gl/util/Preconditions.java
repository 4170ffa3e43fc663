/*
 * Static guards that throw an unchecked exception when a condition fails: IllegalArgumentException
 * for arguments, NullPointerException for null, IllegalStateException for state and equality,
 * UnsupportedOperationException for support checks.
 */
package video.gl.util;

import androidx.annotation.Nullable;

public class Preconditions {
  public static void checkArgument(boolean condition) {
    checkArgument(condition, null);
  }

  /**
   * A null errorMessage leaves the thrown exception's message null.
   */
  public static void checkArgument(boolean condition, @Nullable String errorMessage) {
    if (!condition) {
      throw new IllegalArgumentException(errorMessage);
    }
  }

  public static void checkNotNull(Object obj) {
    checkNotNull(obj, null);
  }

  public static void checkNotNull(Object obj, String errorMessage) {
    if (obj == null) {
      throw new NullPointerException(errorMessage);
    }
  }

  /**
   * A mismatch throws IllegalStateException with a null message, so neither value appears in the
   * error.
   */
  public static void checkEqual(int actual, int expected) {
    checkState(actual == expected);
  }

  public static void checkState(boolean condition) {
    checkState(condition, null);
  }

  public static void checkState(boolean condition, @Nullable String errorMessage) {
    if (!condition) {
      throw new IllegalStateException(errorMessage);
    }
  }

  public static void checkSupported(boolean condition) {
    checkSupported(condition, null);
  }

  public static void checkSupported(boolean condition, String errorMessage) {
    if (!condition) {
      throw new UnsupportedOperationException(errorMessage);
    }
  }
}
