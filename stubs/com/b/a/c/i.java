/*
 * Stand-in for the crash reporting core (CrashlyticsCore), under the name the app calls.
 * It only keeps the disabled flag; nothing is collected or sent.
 */
package com.b.a.c;

public class i {

    public final boolean disabled;

    private i(boolean disabled) {
        this.disabled = disabled;
    }

    /** CrashlyticsCore.Builder */
    public static class a_2 {

        private boolean disabled;

        /** disabled(boolean) */
        public a_2 a(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        /** build() */
        public i a() {
            return new i(disabled);
        }
    }
}
