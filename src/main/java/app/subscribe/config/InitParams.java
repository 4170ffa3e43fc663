/*
 * Mutable holder filled by its Builder; channel has no setter of its own and is derived from the
 * config key.
 */
package app.subscribe.config;

/**
 * What SubscribeSdk.init needs: the config key, whether the user upgraded from an older version
 * (abTestParam), the install time (abTestOption), the billing public key and the debug switch.
 */
public class InitParams {
    public ConfigKey configKey;
    public boolean abTestParam;
    public long abTestOption;
    public boolean debug;
    public String billingKey;
    public String channel;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        // billingKey is left out of the text, so logging the params does not print the public key.
        return "InitParams{" + configKey + ", upgrade=" + abTestParam + ", installTime=" + abTestOption
                + ", debug=" + debug + ", channel=" + channel + "}";
    }

    public static class Builder {
        /**
         * The builder edits this one object and build returns that object itself, so setters
         * called after build change params already handed out.
         */
        private final InitParams params = new InitParams();

        public Builder setConfigKey(ConfigKey configKey) {
            params.configKey = configKey;
            // channel mirrors the key's teldeVex, and a null key clears both. E.g. new
            // ConfigKey("gp", 1) gives channel gp.
            params.channel = configKey == null ? null : configKey.getTeldeVex();
            return this;
        }

        public Builder setUpgradeUser(boolean upgrade) {
            params.abTestParam = upgrade;
            return this;
        }

        public Builder setInstallTime(long installTime) {
            params.abTestOption = installTime;
            return this;
        }

        public Builder setPublicKey(String publicKey) {
            params.billingKey = publicKey;
            return this;
        }

        public Builder setDebug(boolean debug) {
            params.debug = debug;
            return this;
        }

        public InitParams build() {
            return params;
        }
    }
}
