/*
 * Bridges to a native file encryption library. encryptFile and decryptFile return an int status.
 * encryptFileAsBytes returns an EncryptedBytes, or null when the call throws. decryptFileToByte is
 * exposed directly without a wrapper, so its Throwables, including a failed library load, reach
 * the caller.
 */
package com.telsarix.mobilecommon.Util.EndeMgr;

public class V3MEnDeEngineInterface {

    public V3MEnDeEngineInterface() {
    }

    public int encryptFile(String szFileInPath, String szFileOutPath)
    {
        // The default of -1 equals RESULT_ERROR, so a thrown Throwable cannot be told apart from
        // the native code returning that same error.
        int retval = -1;
        try {
            retval = encryptFileToFile(szFileInPath, szFileOutPath);
        } catch (Throwable t) {}
        return retval;
    }

    public int decryptFile(String szV3mFileInPath, String szFileOutPath)
    {
        int retval = -1;
        try {
            retval = decryptFileToFile(szV3mFileInPath, szFileOutPath);
        } catch (Throwable t) {}
        return retval;
    }

    public EncryptedBytes encryptFileAsBytes(String szFileInPath)
    {
        EncryptedBytes eb = null;
        try {
            eb = encryptFileToByte(szFileInPath);
        } catch (Throwable t) {}
        return eb;
    }

    private native int encryptFileToFile(String szFileInPath, String szFileOutPath);
    private native int decryptFileToFile(String szV3mFileInPath, String szFileOutPath);
    private native EncryptedBytes encryptFileToByte(String szFileInPath);
    public native EncryptedBytes decryptFileToByte(String szV3mFileInPath);

    /**
     * These are package-private status codes. Success is 0 and every error is negative.
     */
    final static int RESULT_SUCCESS = 0;
    final static int RESULT_ERROR = -1;
    final static int RESULT_ERROR_2 = -2;
    final static int RESULT_ERROR_3 = -3;
    final static int RESULT_ERROR_4 = -4;
    final static int RESULT_ERROR_5 = -5;
    final static int RESULT_ERROR_6 = -6;
    final static int RESULT_ERROR_7 = -7;
    final static int RESULT_ERROR_8 = -8;
    final static int RESULT_ERROR_30 = -30;
    final static int RESULT_ERROR_31 = -31;
    final static int RESULT_ERROR_32 = -32;
    final static int RESULT_ERROR_33 = -33;
    final static int RESULT_ERROR_34 = -34;

    static {
        try {
            // A failed load is swallowed here, so the wrapped calls then fall back to -1 or null.
            System.loadLibrary("ahnendeengine");
        } catch (Throwable e) {}
    }
}
