package com.telsarix.enginesdk.mdti;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The root engine's detection categories: each has a policy item name (the key in a policy's
 * serviceItems) and its bit in the category flag.
 */
public final class RuleTable {
    public static final class RuleInfo {
        public final int flag;
        public final String ruleName;

        RuleInfo(int flag, String ruleName) {
            this.flag = flag;
            this.ruleName = ruleName;
        }
    }

    public static final Map<String, RuleInfo> RULES;

    static {
        Map<String, RuleInfo> m = new LinkedHashMap<>();
        add(m, 1, "rooting");
        add(m, 2, "hooking");
        add(m, 4, "emulator");
        add(m, 16, "debugging");
        add(m, 32, "remoteControl");
        add(m, 64, "tampering");
        add(m, 128, "vpn");
        add(m, 256, "overlay");
        add(m, 512, "usbDebugging");
        RULES = Collections.unmodifiableMap(m);
    }

    private static void add(Map<String, RuleInfo> m, int flag, String name) {
        m.put(name, new RuleInfo(flag, name));
    }

    private RuleTable() {
    }
}
