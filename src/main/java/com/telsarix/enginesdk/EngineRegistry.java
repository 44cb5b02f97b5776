package com.telsarix.enginesdk;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * What each loaded engine (by SDKManager number) reported about itself: its library versions,
 * build counter and API level.
 */
final class EngineRegistry {
    private static final Map<Integer, TreeMap<String, String>> VERSIONS = new HashMap<>();
    private static final Map<Integer, Integer> BUILDS = new HashMap<>();

    private EngineRegistry() {
    }

    static synchronized void updateEngineInfo(int id, TreeMap<String, String> info, int buildCounter) {
        VERSIONS.put(id, new TreeMap<>(info));
        BUILDS.put(id, buildCounter);
    }

    static synchronized void registerEngineInfo(int id, TreeMap<String, String> info, Object moduleConfig) {
        VERSIONS.put(id, new TreeMap<>(info));
        String build = info.get("build");
        BUILDS.put(id, build == null ? 0 : parse(build));
    }

    /** Called after the configuration is reloaded; the stored engine info stays valid. */
    static synchronized void updateEngineInfo() {
    }

    static synchronized Map<String, String> getVersions(int id) {
        TreeMap<String, String> m = VERSIONS.get(id);
        return m == null ? new TreeMap<>() : new TreeMap<>(m);
    }

    static Map<String, String> getEngineVersMap(int id) {
        return getVersions(id);
    }

    static synchronized int getEngineBuild(int id) {
        Integer b = BUILDS.get(id);
        return b == null ? 0 : b;
    }

    static synchronized int getApiLevel(int id) {
        String api = getVersions(id).get("api");
        return api == null ? 0 : parse(api);
    }

    /** An engine can be patched only when it reported a patch level. */
    static boolean isPatchable(int id) {
        return getVersions(id).containsKey("patch");
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
