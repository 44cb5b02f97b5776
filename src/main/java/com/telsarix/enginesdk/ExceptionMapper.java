/*
 * Maps a throwable, or a class name, to a fixed integer code by comparing the exact runtime class
 * name against a list. Codes 1 to 19 cover platform exceptions, 100 to 102 cover SDK types, and 0
 * covers anything not listed. Matching is by exact name, not by type hierarchy, so an unlisted
 * subclass of IOException gets 0 rather than 8. The two entry points run the same chain of
 * comparisons, one on a given name and one on the name of a throwable's class.
 */
package com.telsarix.enginesdk;

import com.telsarix.enginesdk.exception.PatchRequiredException;

class ExceptionMapper {

    /**
     * Expects the binary name that Class.getName returns, so nested classes are written with '$'.
     * Null throws IllegalArgumentException, and an empty or unknown name returns 0.
     */
    static int codeForClassName(String className) {

        if(className == null)
            throw new IllegalArgumentException("Invalid param");

        // The listed names are all different, so at most one test can match and the order of the
        // tests does not change the result. Adding a type means adding a name, a code, and a test
        // in both methods.
        if (className.equals(ExceptionClassNames.ILLEGAL_STATE_EXCEPTION_CLASS))
            return ExceptionCodeValues.ILLEGAL_STATE_CODE;

        if (className.equals(ExceptionClassNames.ILLEGAL_ARGUMENT_EXCEPTION_CLASS))
            return ExceptionCodeValues.ILLEGAL_ARGUMENT_CODE;

        if (className.equals(ExceptionClassNames.INVALID_PARAMETER_EXCEPTION_CLASS))
            return ExceptionCodeValues.INVALID_PARAMETER_CODE;

        if (className.equals(ExceptionClassNames.INVALID_PROPERTIES_EXCEPTION_CLASS))
            return ExceptionCodeValues.INVALID_PROPERTIES_CODE;

        if (className.equals(ExceptionClassNames.UNSUPPORTED_OPERATION_EXCEPTION_CLASS))
            return ExceptionCodeValues.UNSUPPORTED_OPERATION_CODE;

        if (className.equals(ExceptionClassNames.NULL_POINTER_EXCEPTION_CLASS))
            return ExceptionCodeValues.NULL_POINTER_CODE;

        // Matches only a plain java.lang.Exception; any subclass not named in this chain falls
        // through to 0.
        if (className.equals(ExceptionClassNames.EXCEPTION_CLASS))
            return ExceptionCodeValues.EXCEPTION_CODE;

        if (className.equals(ExceptionClassNames.IO_EXCEPTION_CLASS))
            return ExceptionCodeValues.IO_CODE;

        // FileNotFoundException gets its own code, 9, because its name differs from IOException's
        // and there is no fallback to the parent type.
        if (className.equals(ExceptionClassNames.FILE_NOT_FOUND_EXCEPTION_CLASS))
            return ExceptionCodeValues.FILE_NOT_FOUND_CODE;

        if (className.equals(ExceptionClassNames.JSON_EXCEPTION_CLASS))
            return ExceptionCodeValues.JSON_CODE;

        if (className.equals(ExceptionClassNames.NO_SUCH_ELEMENT_EXCEPTION_CLASS))
            return ExceptionCodeValues.NO_SUCH_ELEMENT_CODE;

        if (className.equals(ExceptionClassNames.SIGNATURE_EXCEPTION_CLASS))
            return ExceptionCodeValues.SIGNATURE_CODE;

        if (className.equals(ExceptionClassNames.NO_SUCH_ALGORITHM_EXCEPTION_CLASS))
            return ExceptionCodeValues.NO_SUCH_ALGORITHM_CODE;

        if (className.equals(ExceptionClassNames.UNSUPPORTED_ENCODING_EXCEPTION_CLASS))
            return ExceptionCodeValues.UNSUPPORTED_ENCODING_CODE;

        if (className.equals(ExceptionClassNames.INSTANTIATION_EXCEPTION_CLASS))
            return ExceptionCodeValues.INSTANTIATION_CODE;

        if (className.equals(ExceptionClassNames.EXCEPTION_IN_INITIALIZER_ERROR_CLASS))
            return ExceptionCodeValues.EXCEPTION_IN_INITIALIZER_CODE;

        if (className.equals(ExceptionClassNames.REMOTE_EXCEPTION_CLASS))
            return ExceptionCodeValues.REMOTE_CODE;

        if (className.equals(ExceptionClassNames.RUNTIME_EXCEPTION_CLASS))
            return ExceptionCodeValues.RUNTIME_CODE;

        if (className.equals(ExceptionClassNames.SECURITY_EXCEPTION_CLASS))
            return ExceptionCodeValues.SECURITY_CODE;

        // These three names come from class literals, so they follow the SDK classes if those
        // classes are renamed or moved.
        if (className.equals(ExceptionClassNames.INTEGRITY_EXCEPTION_CLASS))
            return ExceptionCodeValues.INTEGRITY_CODE;

        if (className.equals(ExceptionClassNames.INVALID_DATA_EXCEPTION_CLASS))
            return ExceptionCodeValues.INVALID_DATA_CODE;

        if (className.equals(ExceptionClassNames.PATCH_REQUIRED_EXCEPTION_CLASS))
            return ExceptionCodeValues.PATCH_REQUIRED_CODE;

        // Any name that no test matches, including an empty string, ends here.
        return ExceptionCodeValues.UNKNOWN_CODE;
    }

    /**
     * Gives the same result as codeForClassName(t.getClass().getName()), but has its own copy of
     * the comparison chain, so both copies must be kept in step. Errors such as
     * ExceptionInInitializerError are accepted as well, since the parameter is a Throwable.
     */
    static int codeForException(Throwable t) {

        if(t == null)
            throw new IllegalArgumentException("Invalid param");

        // Uses the runtime class. An anonymous subclass of RuntimeException has a name such as
        // "Outer$1" and maps to 0, not 18.
        String className = t.getClass().getName();
        if (className.equals(ExceptionClassNames.ILLEGAL_STATE_EXCEPTION_CLASS))
            return ExceptionCodeValues.ILLEGAL_STATE_CODE;

        if (className.equals(ExceptionClassNames.ILLEGAL_ARGUMENT_EXCEPTION_CLASS))
            return ExceptionCodeValues.ILLEGAL_ARGUMENT_CODE;

        if (className.equals(ExceptionClassNames.INVALID_PARAMETER_EXCEPTION_CLASS))
            return ExceptionCodeValues.INVALID_PARAMETER_CODE;

        if (className.equals(ExceptionClassNames.INVALID_PROPERTIES_EXCEPTION_CLASS))
            return ExceptionCodeValues.INVALID_PROPERTIES_CODE;

        if (className.equals(ExceptionClassNames.UNSUPPORTED_OPERATION_EXCEPTION_CLASS))
            return ExceptionCodeValues.UNSUPPORTED_OPERATION_CODE;

        if (className.equals(ExceptionClassNames.NULL_POINTER_EXCEPTION_CLASS))
            return ExceptionCodeValues.NULL_POINTER_CODE;

        if (className.equals(ExceptionClassNames.EXCEPTION_CLASS))
            return ExceptionCodeValues.EXCEPTION_CODE;

        if (className.equals(ExceptionClassNames.IO_EXCEPTION_CLASS))
            return ExceptionCodeValues.IO_CODE;

        if (className.equals(ExceptionClassNames.FILE_NOT_FOUND_EXCEPTION_CLASS))
            return ExceptionCodeValues.FILE_NOT_FOUND_CODE;

        if (className.equals(ExceptionClassNames.JSON_EXCEPTION_CLASS))
            return ExceptionCodeValues.JSON_CODE;

        if (className.equals(ExceptionClassNames.NO_SUCH_ELEMENT_EXCEPTION_CLASS))
            return ExceptionCodeValues.NO_SUCH_ELEMENT_CODE;

        if (className.equals(ExceptionClassNames.SIGNATURE_EXCEPTION_CLASS))
            return ExceptionCodeValues.SIGNATURE_CODE;

        if (className.equals(ExceptionClassNames.NO_SUCH_ALGORITHM_EXCEPTION_CLASS))
            return ExceptionCodeValues.NO_SUCH_ALGORITHM_CODE;

        if (className.equals(ExceptionClassNames.UNSUPPORTED_ENCODING_EXCEPTION_CLASS))
            return ExceptionCodeValues.UNSUPPORTED_ENCODING_CODE;

        if (className.equals(ExceptionClassNames.INSTANTIATION_EXCEPTION_CLASS))
            return ExceptionCodeValues.INSTANTIATION_CODE;

        if (className.equals(ExceptionClassNames.EXCEPTION_IN_INITIALIZER_ERROR_CLASS))
            return ExceptionCodeValues.EXCEPTION_IN_INITIALIZER_CODE;

        if (className.equals(ExceptionClassNames.REMOTE_EXCEPTION_CLASS))
            return ExceptionCodeValues.REMOTE_CODE;

        if (className.equals(ExceptionClassNames.RUNTIME_EXCEPTION_CLASS))
            return ExceptionCodeValues.RUNTIME_CODE;

        if (className.equals(ExceptionClassNames.SECURITY_EXCEPTION_CLASS))
            return ExceptionCodeValues.SECURITY_CODE;

        if (className.equals(ExceptionClassNames.INTEGRITY_EXCEPTION_CLASS))
            return ExceptionCodeValues.INTEGRITY_CODE;

        if (className.equals(ExceptionClassNames.INVALID_DATA_EXCEPTION_CLASS))
            return ExceptionCodeValues.INVALID_DATA_CODE;

        if (className.equals(ExceptionClassNames.PATCH_REQUIRED_EXCEPTION_CLASS))
            return ExceptionCodeValues.PATCH_REQUIRED_CODE;

        return ExceptionCodeValues.UNKNOWN_CODE;
    }

    /**
     * Each literal must equal exactly what Class.getName returns for that class, or the class
     * silently maps to 0.
     */
    static class ExceptionClassNames {
        final static String ILLEGAL_STATE_EXCEPTION_CLASS =
                "java.lang.IllegalStateException";
        final static String ILLEGAL_ARGUMENT_EXCEPTION_CLASS =
                "java.lang.IllegalArgumentException";
        final static String INVALID_PARAMETER_EXCEPTION_CLASS =
                "java.security.InvalidParameterException";
        final static String INVALID_PROPERTIES_EXCEPTION_CLASS =
                "java.util.InvalidPropertiesFormatException";
        final static String UNSUPPORTED_OPERATION_EXCEPTION_CLASS =
                "java.lang.UnsupportedOperationException";
        final static String NULL_POINTER_EXCEPTION_CLASS =
                "java.lang.NullPointerException";
        final static String EXCEPTION_CLASS =
                "java.lang.Exception";
        final static String IO_EXCEPTION_CLASS =
                "java.io.IOException";
        final static String FILE_NOT_FOUND_EXCEPTION_CLASS =
                "java.io.FileNotFoundException";
        final static String JSON_EXCEPTION_CLASS =
                "org.json.JSONException";
        final static String NO_SUCH_ELEMENT_EXCEPTION_CLASS =
                "java.util.NoSuchElementException";
        final static String SIGNATURE_EXCEPTION_CLASS =
                "java.security.SignatureException";
        final static String NO_SUCH_ALGORITHM_EXCEPTION_CLASS =
                "java.security.NoSuchAlgorithmException";
        final static String UNSUPPORTED_ENCODING_EXCEPTION_CLASS =
                "java.io.UnsupportedEncodingException";
        final static String INSTANTIATION_EXCEPTION_CLASS =
                "java.lang.InstantiationException";
        final static String EXCEPTION_IN_INITIALIZER_ERROR_CLASS =
                "java.lang.ExceptionInInitializerError";
        /**
         * This class exists only on the Android runtime; it is matched by its name string.
         */
        final static String REMOTE_EXCEPTION_CLASS =
                "android.os.RemoteException";
        final static String RUNTIME_EXCEPTION_CLASS =
                "java.lang.RuntimeException";
        final static String SECURITY_EXCEPTION_CLASS =
                "java.lang.SecurityException";

        /**
         * Nested SDK classes give '$' names, such as
         * "com.telsarix.enginesdk.SDKVerify$IntegrityException", which a caller of
         * codeForClassName has to use.
         */
        final static String INTEGRITY_EXCEPTION_CLASS =
                SDKVerify.IntegrityException.class.getName();
        final static String INVALID_DATA_EXCEPTION_CLASS =
                SDKVerify.InvalidDataException.class.getName();
        final static String PATCH_REQUIRED_EXCEPTION_CLASS =
                PatchRequiredException.class.getName();
    }

    /**
     * These numbers are what callers receive, and each one is distinct. Renumbering one changes
     * what callers see for that exception.
     */
    static class ExceptionCodeValues {
        final static int UNKNOWN_CODE = 0;
        final static int ILLEGAL_STATE_CODE = 1;
        final static int ILLEGAL_ARGUMENT_CODE = 2;
        final static int INVALID_PARAMETER_CODE = 3;
        final static int INVALID_PROPERTIES_CODE = 4;
        final static int UNSUPPORTED_OPERATION_CODE = 5;
        final static int NULL_POINTER_CODE = 6;
        final static int EXCEPTION_CODE = 7;
        final static int IO_CODE = 8;
        final static int FILE_NOT_FOUND_CODE = 9;
        final static int JSON_CODE = 10;
        final static int NO_SUCH_ELEMENT_CODE = 11;
        final static int SIGNATURE_CODE = 12;
        final static int NO_SUCH_ALGORITHM_CODE = 13;
        final static int UNSUPPORTED_ENCODING_CODE = 14;
        final static int INSTANTIATION_CODE = 15;
        final static int EXCEPTION_IN_INITIALIZER_CODE = 16;
        final static int REMOTE_CODE = 17;
        final static int RUNTIME_CODE = 18;
        final static int SECURITY_CODE = 19;

        /**
         * SDK-defined exception types are numbered from 100, apart from the platform codes.
         */
        final static int INTEGRITY_CODE = 100;
        final static int INVALID_DATA_CODE = 101;
        final static int PATCH_REQUIRED_CODE = 102;
    }
}
