/*
 * Fills SymbolTable.symbols with the runtime names of classes, fields and methods at fixed
 * indices. For UpdateConfig, AuthInfo, UpdateConfig2, LicenseInfo and CallbackInfo it registers
 * the class name, gives fields of a sample instance distinct probe values, scans the declared
 * fields by reflection and registers the name of the field found holding each probe. Methods are
 * named through anonymous subclasses whose annotated overrides are read back. The table must exist
 * before initSymbols runs, and since an index can be written only once, a second run on the same
 * table throws.
 */
package com.telsarix.enginesdk.up;

import com.telsarix.enginesdk.ContextHelper;
import com.telsarix.enginesdk.StubContext;
import com.telsarix.enginesdk.SymbolAnnotations;
import com.telsarix.enginesdk.SymbolTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SymbolIndexer {
    public static void initSymbols() throws InstantiationException {
        // Every field gets a distinct probe value so that reflection can find its runtime name,
        // which is then stored at a fixed symbol index.
        registerSymbol(0x6A, UpdateConfig.class.getName());
        UpdateConfig uc1 = new UpdateConfig() {
            @Override
            @SymbolAnnotations.Symbol(index = 256)
            public String getShortName(int i) {
                return null;
            }
        };
        // Strings are fresh random objects and the ints differ from each other, so each probe can
        // match only the field it was written to; fields left at their defaults never match.
        uc1.licenseNum = ContextHelper.randomString(10);
        uc1.profileDirPath = ContextHelper.randomString(10);
        uc1.abi = ContextHelper.randomString(10);
        uc1.serverAddress = ContextHelper.randomString(10);
        uc1.countryCode = 0x68;
        uc1.timeOutValue = 0x69;
        uc1.authServer = 0x6A;
        uc1.getProfileDirPath();
        try {
            Field[] fields = UpdateConfig.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object v = field.get(uc1);
                // String probes are compared by identity, so a different field holding an equal
                // string would not match.
                if (v == uc1.licenseNum) {
                    registerSymbol(0x6B, field.getName());
                } else if (v == uc1.profileDirPath) {
                    registerSymbol(0x6C, field.getName());
                } else if (v == uc1.abi) {
                    registerSymbol(0x6F, field.getName());
                } else if (Integer.valueOf(uc1.countryCode).equals(v)) {
                    registerSymbol(0x6E, field.getName());
                } else if (Integer.valueOf(uc1.authServer).equals(v)) {
                    registerSymbol(0x113, field.getName());
                } else if (Long.valueOf(uc1.timeOutValue).equals(v)) {
                    registerSymbol(0x6D, field.getName());
                } else if (v == uc1.serverAddress) {
                    registerSymbol(0x101, field.getName());
                }
            }
        } catch (Throwable e) {
            throw new InstantiationException("Cannot get symbol of AuthElement, " + e.toString());
        }

        // The overriding methods of the anonymous subclass carry their symbol index in the annotation.
        Method[] configMethods = uc1.getClass().getDeclaredMethods();

        // getDeclaredMethods on the anonymous class returns just its own overrides, so only these
        // annotated methods are seen; getShortName, for example, goes to index 256.
        for (Method m : configMethods) {
            m.setAccessible(true);
            SymbolAnnotations.Symbol symbol = m.getAnnotation(SymbolAnnotations.Symbol.class);
            if (symbol != null) {
                // The index comes from the annotation, so changing a method's index means editing
                // its override's annotation.
                registerSymbol(symbol.index(), m.getName());
            }
        }

        registerSymbol(0x70, AuthInfo.class.getName());
        AuthInfo r = new AuthInfo();
        // Probe ints run from 0x64 to 0x6E, each used once within AuthInfo, so every int field is
        // matched by value alone.
        r.authRet = 0x64;
        r.remainDays = 0x65;
        r.profileDirPath = ContextHelper.randomString(10);
        r.suarezRet = 0x66;
        // The boolean probe is false, so any boolean field of AuthInfo holding false matches this
        // branch unless an earlier one took it; two such fields would both map to 0xBA and the
        // second registration would throw.
        r.serverResponsePeriod = false;
        r.httpStatusCode = 0x67;
        r.curlErrorCode = 0x68;
        r.licenseVersion = 0x69;
        r.payType = 0x6A;
        r.autoPay = 0x6B;
        r.needUserInfo = 0x6C;
        r.alarmLevel = 0x6D;
        r.restrictDays = 0x6E;
        r.expireDate = ContextHelper.randomString(8);

        try {
            Field[] fields = AuthInfo.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object v = field.get(r);
                if (Integer.valueOf(r.authRet).equals(v)) {
                    registerSymbol(0x71, field.getName());
                } else if (Integer.valueOf(r.remainDays).equals(v)) {
                    registerSymbol(0x72, field.getName());
                } else if (v == r.profileDirPath) {
                    registerSymbol(0x73, field.getName());
                } else if (Integer.valueOf(r.suarezRet).equals(v)) {
                    registerSymbol(0x86, field.getName());
                } else if (Boolean.valueOf(r.serverResponsePeriod).equals(v)) {
                    registerSymbol(0xBA, field.getName());
                } else if (Integer.valueOf(r.httpStatusCode).equals(v)) {
                    registerSymbol(0xE2, field.getName());
                } else if (Integer.valueOf(r.curlErrorCode).equals(v)) {
                    registerSymbol(0xE3, field.getName());
                } else if (Integer.valueOf(r.licenseVersion).equals(v)) {
                    registerSymbol(0xE7, field.getName());
                } else if (Integer.valueOf(r.payType).equals(v)) {
                    registerSymbol(0xE8, field.getName());
                } else if (Integer.valueOf(r.autoPay).equals(v)) {
                    registerSymbol(0xE9, field.getName());
                } else if (Integer.valueOf(r.needUserInfo).equals(v)) {
                    registerSymbol(0xEA, field.getName());
                } else if (Integer.valueOf(r.alarmLevel).equals(v)) {
                    registerSymbol(0xEB, field.getName());
                } else if (Integer.valueOf(r.restrictDays).equals(v)) {
                    registerSymbol(0xEC, field.getName());
                } else if (v == r.expireDate) {
                    registerSymbol(0xF3, field.getName());
                }
            }
        } catch (Throwable e) {
            throw new InstantiationException("Cannot get symbol of AuthResult, " + e.toString());
        }


        registerSymbol(0x35, UpdateConfig2.class.getName());
        // Only the annotations on these overrides are read for matching; their return values are
        // not used to find names.
        UpdateConfig2 uc2 = new UpdateConfig2() {
            @Override
            @SymbolAnnotations.Symbol(index = 56)
            public String getAbi() {
                return null;
            }

            @Override
            @SymbolAnnotations.Symbol(index = 0x114)
            public int getAuthServer() {
                return 0;
            }

            @Override
            @SymbolAnnotations.Symbol(index = 57)
            public String getClientId() {
                return null;
            }

            @Override
            @SymbolAnnotations.Symbol(index = 55)
            public int getCountryCode() {
                return 0;
            }

            @Override
            @SymbolAnnotations.Symbol(index = 0xC2)
            public int getIhltTarget() {
                return 0;
            }

            @Override
            @SymbolAnnotations.Symbol(index = 59)
            public String getShortServerName(int i) {
                return null;
            }

            @Override
            @SymbolAnnotations.Symbol(index = 58)
            public int getSerialEnc() {
                return 0;
            }

            @Override
            @SymbolAnnotations.Symbol(index = 0x83)
            public int getSelectServer() {
                return 1;
            }

            @Override
            @SymbolAnnotations.Symbol(index = 0x69)
            public boolean isStable() {
                return false;
            }

            @Override
            @SymbolAnnotations.Symbol(index = 0x84)
            public String getUpdateServerUrl() {
                return null;
            }

            @Override
            @SymbolAnnotations.Symbol(index = 0x78)
            public boolean isEarlyAdopter() {
                return false;
            }

            @Override
            @SymbolAnnotations.Symbol(index = 0x77)
            public boolean isIltEnabled() {
                return false;
            }

            @Override
            @SymbolAnnotations.Symbol(index = 0xC1)
            public boolean isIhltEnabled() {
                return false;
            }
        };
        uc2.getCountryCode();
        uc2.getAbi();
        uc2.getClientId();
        uc2.getSerialEnc();
        uc2.isStable();
        uc2.isIltEnabled();
        uc2.isEarlyAdopter();
        uc2.getSelectServer();
        uc2.getUpdateServerUrl();
        uc2.isIhltEnabled();
        uc2.getIhltTarget();
        uc2.getAuthServer();
        // Only context and authServerUrl are probed in UpdateConfig2, each matched by identity.
        uc2.context = new StubContext();
        uc2.authServerUrl = ContextHelper.randomString(10);

        try {
            Field[] fields = UpdateConfig2.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object v = field.get(uc2);
                if (v == uc2.context) {
                    registerSymbol(0x36, field.getName());
                } else if (v == uc2.authServerUrl) {
                    registerSymbol(0x102, field.getName());
                }
            }
        } catch (Throwable e) {
            throw new InstantiationException("Cannot get symbol of UpdateElement, " + e.toString());
        }

        // Same annotation scan as for UpdateConfig, now over the UpdateConfig2 overrides.
        Method[] elementMethods = uc2.getClass().getDeclaredMethods();

        for (Method m : elementMethods) {
            m.setAccessible(true);
            SymbolAnnotations.Symbol symbol = m.getAnnotation(SymbolAnnotations.Symbol.class);
            if (symbol != null) {
                registerSymbol(symbol.index(), m.getName());
            }
        }

        registerSymbol(0x3C, LicenseInfo.class.getName());
        LicenseInfo r2 = new LicenseInfo();
        // LicenseInfo probes are 0x64 to 0x69 plus a one-element array, which is matched by
        // identity.
        r2.authResult = 0x64;
        r2.remainDays = 0x65;
        r2.downloaded = 0x66;
        r2.totalDownloaded = 0x67;
        r2.copied = 0x68;
        r2.totalCopied = 0x69;
        r2.updatedFiles = new String[]{ContextHelper.randomString(10)};
        try {
            // getDeclaredFields omits inherited fields, so remainDays is looked for only among the
            // direct superclass's own fields, and the second loop covers LicenseInfo's own fields.
            Field[] superFields = r2.getClass().getSuperclass().getDeclaredFields();
            for (Field field : superFields) {
                field.setAccessible(true);
                Object v = field.get(r2);
                if (Integer.valueOf(r2.remainDays).equals(v)) {
                    registerSymbol(0x3E, field.getName());
                }
            }
            Field[] fields = r2.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object v = field.get(r2);
                if (Integer.valueOf(r2.authResult).equals(v)) {
                    registerSymbol(0x3D, field.getName());
                } else if (Integer.valueOf(r2.downloaded).equals(v)) {
                    registerSymbol(0x3F, field.getName());
                } else if (Integer.valueOf(r2.totalDownloaded).equals(v)) {
                    registerSymbol(0x40, field.getName());
                } else if (Integer.valueOf(r2.copied).equals(v)) {
                    registerSymbol(0x41, field.getName());
                } else if (Integer.valueOf(r2.totalCopied).equals(v)) {
                    registerSymbol(0x42, field.getName());
                } else if (v == r2.updatedFiles) {
                    registerSymbol(0x43, field.getName());
                }
            }
        } catch (Throwable e2) {
            throw new InstantiationException("Cannot get symbol of UpdateResult, " + e2.toString());
        }


        registerSymbol(0x44, CallbackInfo.class.getName());
        CallbackInfo r3 = new CallbackInfo();
        // These probes map copied, downloaded, totalCopied and totalDownloaded to 0x45 through
        // 0x48.
        r3.copied = 0x64;
        r3.downloaded = 0x65;
        r3.totalCopied = 0x66;
        r3.totalDownloaded = 0x67;

        try {
            Field[] fields = r3.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object v = field.get(r3);
                if (Integer.valueOf(r3.copied).equals(v)) {
                    registerSymbol(0x45, field.getName());
                } else if (Integer.valueOf(r3.downloaded).equals(v)) {
                    registerSymbol(0x46, field.getName());
                } else if (Integer.valueOf(r3.totalCopied).equals(v)) {
                    registerSymbol(0x47, field.getName());
                } else if (Integer.valueOf(r3.totalDownloaded).equals(v)) {
                    registerSymbol(0x48, field.getName());
                }
            }
        } catch (Throwable e3) {
            throw new InstantiationException("Cannot get symbol of CallbackInfo," + e3.toString());
        }
    }

    /**
     * Writes a name at index i. The table must hold every index used above; the largest is 0x114
     * (276), so it needs at least 277 entries, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void registerSymbol(int i, String str) throws IllegalArgumentException {
        if (SymbolTable.symbols == null) {
            // A missing table throws IllegalStateException, which is unchecked, although the
            // signature names IllegalArgumentException.
            throw new IllegalStateException("ST.n was not created ");
        } else if (SymbolTable.symbols[i] != null) {
            throw new IllegalArgumentException("Symbol Index [" + i + "] " + str + " is already used.");
        } else {
            SymbolTable.symbols[i] = str;
        }
    }
}
