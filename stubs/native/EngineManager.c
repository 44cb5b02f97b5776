/*
 * Stand-in for the vendor's native engine library "EngineManager" (libEngineManager.so), which
 * is not available here. It provides the native methods the engine SDK declares in
 * com.telsarix.enginesdk.up.EngineManagerWrapper, AHLOHAClient and DomainInfoManager, and
 * behaves plainly: setters and state queries succeed, version queries answer this stand-in's
 * version, and everything that needs the vendor's licence, servers or signed data refuses.
 * Licence and authentication requests always fail with -1105 (not authenticated): once the
 * updater library (stubs/native/updater.c) is loaded, they go to it, and it refuses them too.
 * Built by the Maven build with gcc against the JDK's JNI headers (see pom.xml).
 */
#include <jni.h>
#include <string.h>
#include <dlfcn.h>

#define VERSION "1.0.0"
#define NOT_AUTHENTICATED (-1105)
#define UNAVAILABLE (-1)

static void append(JNIEnv *env, jobject buffer, const char *text) {
    if (buffer == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, buffer);
    jmethodID m = (*env)->GetMethodID(env, cls, "append", "(Ljava/lang/String;)Ljava/lang/StringBuffer;");
    if (m == NULL) return;
    jstring s = (*env)->NewStringUTF(env, text);
    (*env)->CallObjectMethod(env, buffer, m, s);
}

static void put(JNIEnv *env, jobject map, const char *key, const char *value) {
    if (map == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, map);
    jmethodID m = (*env)->GetMethodID(env, cls, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    if (m == NULL) return;
    (*env)->CallObjectMethod(env, map, m, (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, value));
}

/* The updater library that Updater.load hands over (queryString), once loaded. */
static void *updater = NULL;

static int licence(void) {
    int (*refuse)(void) = updater != NULL ? (int (*)(void)) dlsym(updater, "updater_license") : NULL;
    return refuse != NULL ? refuse() : NOT_AUTHENTICATED;
}

#define EMW(name) Java_com_telsarix_enginesdk_up_EngineManagerWrapper_##name

/* getVersionString */
JNIEXPORT jstring JNICALL EMW(o)(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, VERSION); }
/* scanFile(path, option): the licence validity check */
JNIEXPORT jint JNICALL EMW(bf)(JNIEnv *env, jobject self, jstring path, jstring option) { return licence(); }
/* scanPaths(licences, option): add-on licence check */
JNIEXPORT jint JNICALL EMW(bg)(JNIEnv *env, jobject self, jobjectArray paths, jstring option) { return licence(); }
/* processJob(config, licenceInfo): the update itself, which needs an authenticated licence */
JNIEXPORT jint JNICALL EMW(bh)(JNIEnv *env, jobject self, jobject element, jobject info) { return licence(); }
/* requestUpdate(config, authInfo): licence authentication */
JNIEXPORT jint JNICALL EMW(bi)(JNIEnv *env, jobject self, jobject config, jobject info) { return licence(); }
/* getEngineStatus */
JNIEXPORT jint JNICALL EMW(bj)(JNIEnv *env, jobject self) { return 0; }
/* onUpdate(progress): nothing is downloaded */
JNIEXPORT jint JNICALL EMW(bk)(JNIEnv *env, jobject self, jobject info) { return 0; }
/* initialize: no operation flags */
JNIEXPORT jint JNICALL EMW(bm)(JNIEnv *env, jobject self) { return 0; }
/* setLicense: the key is not authenticated */
JNIEXPORT jint JNICALL EMW(bn)(JNIEnv *env, jobject self, jstring license) { return licence(); }
/* release: the updater library is let go */
JNIEXPORT jint JNICALL EMW(bo)(JNIEnv *env, jobject self) {
    if (updater != NULL) dlclose(updater);
    updater = NULL;
    return 0;
}
/* verifyLicense(android id): stores the device id */
JNIEXPORT jint JNICALL EMW(bt)(JNIEnv *env, jobject self, jstring id) { return 0; }
/* setProfileDirectory */
JNIEXPORT jint JNICALL EMW(bv)(JNIEnv *env, jobject self, jstring path) { return 0; }
/* getPlatformInfo */
JNIEXPORT jint JNICALL EMW(bw)(JNIEnv *env, jobject self, jobject buffer) { append(env, buffer, "stand-in"); return 0; }
/* getInfo(key, buffer): no stored information */
JNIEXPORT jint JNICALL EMW(by)(JNIEnv *env, jobject self, jstring key, jobject buffer) { return UNAVAILABLE; }
/* getEngineData(path): no signed engine data */
JNIEXPORT jbyteArray JNICALL EMW(dscc)(JNIEnv *env, jobject self, jstring path) { return NULL; }
/* j(type, buffer): 7 version, 6 name, 2 id */
JNIEXPORT jint JNICALL EMW(j)(JNIEnv *env, jobject self, jint type, jobject buffer) {
    append(env, buffer, type == 6 ? "EngineManager" : type == 2 ? "0" : VERSION);
    return 0;
}
/* queryString(path), type 2: loads the updater library Updater copied to the files folder */
JNIEXPORT jint JNICALL EMW(p)(JNIEnv *env, jobject self, jint type, jstring value) {
    if (type != 2 || value == NULL) return 0;
    const char *path = (*env)->GetStringUTFChars(env, value, NULL);
    void *lib = path != NULL ? dlopen(path, RTLD_NOW | RTLD_LOCAL) : NULL;
    if (path != NULL) (*env)->ReleaseStringUTFChars(env, value, path);
    if (lib == NULL || dlsym(lib, "updater_license") == NULL) {
        if (lib != NULL) dlclose(lib);
        return UNAVAILABLE;
    }
    if (updater != NULL) dlclose(updater);
    updater = lib;
    return 0;
}
/* getUpdateResult */
JNIEXPORT jint JNICALL EMW(q)(JNIEnv *env, jobject self, jint type) { return 0; }
/* getResultString(key, buffer): no results stored */
JNIEXPORT jint JNICALL EMW(ro)(JNIEnv *env, jobject self, jstring key, jobject buffer) { return UNAVAILABLE; }
/* collectStatus: the library versions */
JNIEXPORT jint JNICALL EMW(s)(JNIEnv *env, jobject self, jint type, jobject map) {
    put(env, map, "libEngineManager.so", VERSION);
    const char *(*version)(void) = updater != NULL ? (const char *(*)(void)) dlsym(updater, "updater_version") : NULL;
    if (version != NULL) put(env, map, "libupdater.so", version());
    return 0;
}
JNIEXPORT jint JNICALL EMW(t)(JNIEnv *env, jobject self, jint type) { return 0; }
JNIEXPORT jint JNICALL EMW(u)(JNIEnv *env, jobject self, jint type) { return 0; }
JNIEXPORT jint JNICALL EMW(v)(JNIEnv *env, jobject self, jint type) { return 0; }
/* applyOption(option, path) */
JNIEXPORT jint JNICALL EMW(wo)(JNIEnv *env, jobject self, jint option, jstring value) { return 0; }
/* setParameter(name, value) */
JNIEXPORT jint JNICALL EMW(be)(JNIEnv *env, jobject self, jstring name, jint value) { return 0; }

/* AHLOHAClient: error reports go to the vendor's report server, which is not available. */
JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_AHLOHAClient_bp(JNIEnv *env, jclass cls, jstring key) { return 0; }
JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_AHLOHAClient_bq(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_AHLOHAClient_br(JNIEnv *env, jclass cls, jobject report) { return UNAVAILABLE; }

/* DomainInfoManager.bs(file, buffer): the signed region file cannot be verified here. */
JNIEXPORT jint JNICALL Java_com_telsarix_enginesdk_DomainInfoManager_bs(JNIEnv *env, jclass cls, jstring file, jobject buffer) { return UNAVAILABLE; }
