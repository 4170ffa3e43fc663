package app.daemon;

/** Stand-in for the daemon client's configuration: the two processes and the check interval. */
public class DaemonConfigurations {

    public final ProcessConfiguration persistent;
    public final ProcessConfiguration daemon;
    public int interval;

    public DaemonConfigurations(ProcessConfiguration persistent, ProcessConfiguration daemon) {
        this.persistent = persistent;
        this.daemon = daemon;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public static class ProcessConfiguration {
        public final String processName;
        public final String serviceName;
        public final String receiverName;

        public ProcessConfiguration(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }
    }
}
