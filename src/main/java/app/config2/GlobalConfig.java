/*
 * Holds a process-wide debug switch; volatile, so writes are seen across threads.
 */
package app.config2;

public class GlobalConfig {

    public volatile static boolean debugEnabled = true;

}
