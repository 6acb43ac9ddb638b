/*
 * Stand-in for the crash reporting core (CrashlyticsCore). It only keeps the disabled flag;
 * nothing is collected or sent.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {

        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
