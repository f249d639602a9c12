/* Stand-in for the analytics SDK, which no registry serves: building the agent sends nothing anywhere. */
package com.analytics.agent;

import android.content.Context;

public class AnalyticsAgent {
    private final String apiKey;
    private final boolean logEnabled;

    private AnalyticsAgent(String apiKey, boolean logEnabled) {
        this.apiKey = apiKey;
        this.logEnabled = logEnabled;
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public AnalyticsAgent build(Context context, String apiKey) {
            return new AnalyticsAgent(apiKey, logEnabled);
        }
    }
}
