/*
 * Stand-in for the crash reporting kit (Crashlytics), under the name the app calls.
 * It holds its core; nothing is collected or sent.
 */
package com.b.a;

import com.b.a.c.i;

public class a_2 {

    public final i core;

    private a_2(i core) {
        this.core = core;
    }

    /** Crashlytics.Builder */
    public static class a_3 {

        private i core = new i.a_2().a();

        /** core(CrashlyticsCore) */
        public a_3 a(i core) {
            this.core = core;
            return this;
        }

        /** build() */
        public a_2 a() {
            return new a_2(core);
        }
    }
}
