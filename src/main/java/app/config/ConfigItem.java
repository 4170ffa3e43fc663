package app.config;

/**
 * One remotely configured value: fetched under its key while it is valid, then handed its value.
 */
public interface ConfigItem {
    String getKey();

    void setValue(String value);

    boolean isValid();
}
