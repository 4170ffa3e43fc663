/*
 * Caches the processor count after the first query; -1 means it has not been read yet.
 */
package app.util2;

public class CpuUtils {

    public static int cpuCount = -1;

    public static int getCpuCount() {
        if (cpuCount != -1) {
            return cpuCount;
        }
        cpuCount = Runtime.getRuntime().availableProcessors();
        return cpuCount;
    }

}
