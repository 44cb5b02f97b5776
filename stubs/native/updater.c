/*
 * Stand-in for the vendor's updater library (libupdater.so), which is not available here. The
 * build ships it as the engine asset telsarix/engine/<version>/libupdater_; Updater's constructor
 * copies it to files/libupdater.so, and the EngineManager stand-in loads that file (Updater.load,
 * EngineManagerWrapper.queryString) and hands the licence and update calls to it.
 * It has no licence server and no key: every licence, authentication and update call refuses
 * with -1105 (not authenticated).
 * Built by the Maven build with gcc (see pom.xml).
 */
#define NOT_AUTHENTICATED (-1105)

const char *updater_version(void) { return "1.0.0"; }

int updater_license(void) { return NOT_AUTHENTICATED; }
