package app.subscribe.config;

/**
 * The user's buy channel (teldeVex) and user type (userFrom) that the paywall config is chosen
 * by. Either may be null while unknown.
 */
public class ConfigKey {
    public final String teldeVex;
    public final Integer userFrom;

    public ConfigKey(String teldeVex, Integer userFrom) {
        this.teldeVex = teldeVex;
        this.userFrom = userFrom;
    }

    public String getTeldeVex() {
        return teldeVex;
    }

    public Integer getUserFrom() {
        return userFrom;
    }

    @Override
    public String toString() {
        return "ConfigKey{teldeVex=" + teldeVex + ", userFrom=" + userFrom + "}";
    }
}
