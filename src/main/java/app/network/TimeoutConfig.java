/*
 * Holds three timeout values, defaulting to 10000 for connect and read and 30000 for write. Write
 * has no setter and changes only through its public field.
 */
package app.network;

public class TimeoutConfig {

    public long connectTimeout = 10 * 1000;
    public long readTimeout = 10 * 1000;
    public long writeTimeout = 30 * 1000;

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
}
