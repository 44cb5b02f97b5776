/*
 * Holds request settings (a Context, a timeout in milliseconds, a label and string extras). They
 * are filled in through the nested Builder, whose build hands itself to the private constructor.
 */
package com.telsarix.enginesdk.device_info;

import android.content.Context;

import java.util.HashMap;

public class DeviceInfoConfig {

    private final Context context;
    private final int timeout;
    private final String label;
    /**
     * This is the builder's own map, not a copy. A putExtra on the builder after build, or a
     * change made through getExtras, shows up in every config built from that builder.
     */
    private final HashMap<String,String>extras;


    public Context getContext() {
        return this.context;
    }


    /**
     * Returns null for a key that was never put.
     */
    public String getExtra(String key) {
        return this.extras.get(key);
    }

    public HashMap<String,String> getExtras() {
        return this.extras;
    }

    public String getLabel() {
        return this.label;
    }


    public int getTimeout() {
        return this.timeout;
    }




    private DeviceInfoConfig(Builder builder) {
        this.context = builder.context;
        this.timeout = builder.timeout;
        this.label = builder.label;
        this.extras = builder.extras;
    }



    public static class Builder {

        /**
         * Stays null unless setContext is called; build does not check it.
         */
        private Context context;
        private int timeout = 10 * 1000;   // default 10sec
        /**
         * Defaults to an empty string rather than null, so getLabel returns null only when
         * setLabel(null) is called.
         */
        private String label = "";

        private final HashMap<String, String> extras = new HashMap<>();

        public DeviceInfoConfig build() {
            return new DeviceInfoConfig(this);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder putExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setTimeout(int millisecond){
            this.timeout = millisecond;
            return this;
        }

    }


}
