package video.gl.util;

/** A condition variable whose state can be open or closed. */
public final class ConditionVariable {
  public boolean opened;

  /** Gets whether opened and resets to closed in a single atomic operation. */
  public synchronized boolean consume() {
    // Reading and clearing under one lock means only one caller sees true for each open().
    boolean result = opened;
    opened = false;
    return result;
  }

  /**
   * Sets the state to opened and unblocks any {@link Thread threads} that are blocked in {@link
   * #block()}.
   *
   * <p>If the condition is already opened, then calling the method has no effect.
   *
   * @return Whether the variable has changed from closed to opened.
   */
  public synchronized boolean open() {
    if (opened) {
      return false;
    }
    opened = true;
    notifyAll();
    return true;
  }

  /**
   * Blocks the calling thread until the condition is opened.
   *
   * <p>If the condition is already opened, then the method returns immediately.
   */
  public synchronized void block() throws InterruptedException {
    // Loops because wait() can wake spuriously, or after a consume() has closed the condition
    // again.
    while (!opened) {
      wait();
    }
  }
}
