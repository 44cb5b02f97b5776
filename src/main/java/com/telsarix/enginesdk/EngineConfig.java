/*
 * Holds engine settings built through a nested Builder, which collects defaults and caller
 * choices, checks the signature preconditions in build(), and hands itself to a private
 * constructor that copies each value across. Several boolean options (realtime, signatureRequired,
 * checkEnabled, trackFlag) are kept as 0/1 ints and turned back into booleans by is… accessors
 * where one exists. After construction, the offset pair is the only state a public method changes,
 * through setOffset, which depends on the checkEnabled value fixed at build time. A
 * package-private no-argument constructor keeps the field initializers instead of builder values.
 */
package com.telsarix.enginesdk;

import android.os.Handler;

import androidx.annotation.IntRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EngineConfig {
    boolean debug;
    int timeoutSeconds;
    String[] excludedPackages;
    int seed;
    private String randomString;
    int retryCount;
    private int realtime;
    private int signatureRequired;
    private int timeoutMillis;
    Handler handler;
    private Runnable timeOutRunnable;
    /**
     * Stays true only for the no-argument constructor; the builder path overwrites it with
     * Builder.enabled, whose default is false.
     */
    boolean enabled = true;
    int checkEnabled;
    /**
     * Holds 1 or 0 from Builder.trackFlag; the offsets below start at 0 and change only through
     * setOffset.
     */
    int trackFlag = 0;
    int offsetX = 0;
    int offsetY = 0;
    String label = null;
    String[] extraNames = null;
    static EngineConfig instance = null;

        public boolean isCheckEnabled() {
        // True only for exactly 1; the builder path stores 1 or 0, and the no-argument constructor
        // leaves 0, so such an instance reports false.
        return this.checkEnabled == 1;
    }

        public Handler getHandler() {
        return this.handler;
    }

        String getLabel() {
        return this.label;
    }

        public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

        public String[] getExcludedPackages() {
        return excludedPackages;
    }

        public int getSeed() {
        return seed;
    }

        public String getRandomString() {
        return randomString;
    }

        int getRetryCount() {
        return retryCount;
    }

        public boolean isSignatureRequired() {
        // Any positive value counts, although the builder constructor writes only 1 or 0.
        return this.signatureRequired > 0;
    }

        public int getTimeoutMillis() {
        return timeoutMillis;
    }

        public Runnable getTimeOutRunnable() {
        return timeOutRunnable;
    }

        public boolean isRealtime() {
        // Only 1 counts as realtime; the Builder default is 1.
        return this.realtime == 1;
    }

        public boolean isEnabled() {
        return enabled;
    }

        public boolean isDebug() {
        return debug;
    }

    /**
     * Offsets are kept only while checkEnabled is 1; otherwise both are forced to 0, e.g.
     * setOffset(12, 4) stores (12, 4) with checking on and (0, 0) with it off.
     */
    public void setOffset(int x, int y) {
        if (isCheckEnabled()) {
            this.offsetX = x;
            this.offsetY = y;
            return;
        }
        this.offsetX = 0;
        this.offsetY = 0;
    }

        private EngineConfig(Builder builder) {
        this.handler = builder.handler;
        this.debug = builder.debug;
        this.timeoutSeconds = builder.timeoutSeconds;
        this.excludedPackages = builder.excludedPackages;
        this.realtime = builder.realtime;
        this.signatureRequired = builder.signatureRequired ? 1 : 0;
        this.randomString = builder.randomString;
        this.timeoutMillis = builder.timeoutMillis;
        this.timeOutRunnable = builder.timeOutRunnable;
        this.enabled = builder.enabled;
        // The seed is fixed at -17 for every built instance; the Builder has no seed setter, so
        // getSeed returns -17 whatever options were chosen.
        this.seed = -17;
        this.checkEnabled = builder.checkEnabled ? 1 : 0;
        this.label = builder.label;
        this.trackFlag = builder.trackFlag ? 1 : 0;
        this.extraNames = builder.extraNames;
        this.retryCount = builder.retryCount;
    }

    EngineConfig() {
    }

        /**
         * Each setter returns the same Builder so calls can be chained, and nothing is validated
         * until build(); the initial values below apply to any option left unset.
         */
        public static class Builder {
        Handler handler;
        /**
         * Default timeouts are 600 seconds here and 10000 milliseconds for timeoutMillis;
         * setTimeoutSeconds keeps the first within 5..600.
         */
        private int timeoutSeconds = 600;
        private String[] excludedPackages = null;
        private int realtime = 1;
        private boolean signatureRequired = false;
        private String randomString = null;
        private int timeoutMillis = 10000;
        private Runnable timeOutRunnable = null;
        private boolean enabled = false;
        private boolean checkEnabled = true;
        private String label = null;
        private boolean trackFlag = false;
        private String[] extraNames = null;
        private int retryCount = 0;

                public Builder setTimeOutRunnable(Runnable runnable) {
            this.timeOutRunnable = runnable;
            return this;
        }

                public Builder setRealtime(boolean realtime) {
            this.realtime = realtime ? 1 : 0;
            return this;
        }

                public Builder setTrackFlag(boolean trackFlag) {
            this.trackFlag = trackFlag;
            return this;
        }

        private boolean debug = false;

                public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

                /**
                 * Checks run only when signatureRequired is set, in the order random string,
                 * handler, runnable, so the first missing one is the one reported; e.g. with a
                 * handler but no random string the message names the random string. Without
                 * signatureRequired none of these is checked, and a config with no handler still
                 * builds.
                 */
                public EngineConfig build() throws InstantiationException {
            if (this.signatureRequired) {
                if (this.randomString == null) {
                    throw new InstantiationException("random is null for signature, set random string");
                } else if (this.handler == null) {
                    throw new InstantiationException("handler is null for signature, set handler");
                } else if (this.timeOutRunnable == null) {
                    throw new InstantiationException("timeOutRunnable is null for signature, set timeOutRunnable");
                }
            }
            return new EngineConfig(this);
        }

                public Builder setCheckEnabled(boolean z) {
            this.checkEnabled = z;
            return this;
        }

                public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

                /**
                 * Every "" and null entry is removed before the rest are trimmed, e.g. {" a ", "",
                 * null} becomes {"a"}. A null argument, or one with nothing left after filtering,
                 * returns early and keeps whatever list was set before, so this setter cannot
                 * clear a list.
                 */
                public Builder setExtraNames(String... list) {
            List<String> arrayList = new ArrayList(Arrays.asList(new String[]{"", null}));
            if (list == null) {
                return this;
            }
            List arrayList2 = new ArrayList(Arrays.asList(list));
            arrayList2.removeAll(arrayList);
            if (arrayList2.size() == 0) {
                return this;
            }
            String[] strArr = new String[arrayList2.size()];
            strArr = (String[]) arrayList2.toArray(strArr);
            for (int i = 0; i < strArr.length; i++) {
                strArr[i] = strArr[i].trim();
            }
            this.extraNames = strArr;
            return this;
        }

                public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

                public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

                /**
                 * Out-of-range values are clamped rather than rejected: 3 becomes 5 and 900
                 * becomes 600.
                 */
                public Builder setTimeoutSeconds(@IntRange(from = 5, to = 600) int seconds) {
            if (seconds < 5) {
                seconds = 5;
            } else if (seconds > 600) {
                seconds = 600;
            }
            this.timeoutSeconds = seconds;
            return this;
        }

                public Builder setRandomString(String str) {
            this.randomString = str;
            return this;
        }

                public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

                public Builder setSignatureRequired(boolean z) {
            this.signatureRequired = z;
            return this;
        }

                /**
                 * Same filtering as setExtraNames: null and "" entries dropped, remaining entries
                 * trimmed, and a null or fully filtered array leaves the earlier value unchanged.
                 */
                public Builder setExcludedPackages(String[] strArr) {
            List<String> arrayList = new ArrayList(Arrays.asList(new String[]{"", null}));
            if (strArr == null) {
                return this;
            }
            List arrayList2 = new ArrayList(Arrays.asList(strArr));
            arrayList2.removeAll(arrayList);
            if (arrayList2.size() == 0) {
                return this;
            }
            String[] strArr2 = new String[arrayList2.size()];
            strArr2 = (String[]) arrayList2.toArray(strArr2);
            for (int i = 0; i < strArr2.length; i++) {
                strArr2[i] = strArr2[i].trim();
            }
            this.excludedPackages = strArr2;
            return this;
        }

                /**
                 * Takes seconds and stores milliseconds, e.g. 10 gives 10000, the same as the
                 * Builder default.
                 */
                public Builder setTimeoutMillisFromSeconds(int i) {
            this.timeoutMillis = i * 1000;
            return this;
        }
    }
}
