/*
 * Holds one bitmask of operation flags for the whole process, in an eagerly created singleton.
 * setFlags installs the mask and marks it initialized. enableFlag and disableFlag change bits and
 * write the whole mask back through the Updater native bridge. isAllowed answers true for every
 * flag until setFlags has run. Every read and write of the mask synchronizes on the class object,
 * so changes made from different threads happen one at a time.
 */
package com.telsarix.enginesdk;

import android.content.Context;

class OperationFlags {
    private static final String TAG = "T";
    private static OperationFlags instance = new OperationFlags();
    private int operationFlags;
    private boolean initialized = false;

    protected static OperationFlags getInstance() {
        return instance;
    }

    /**
     * Returns the native status, where 0 means success, and fills strFlagBuf. Returns -1 when
     * there is no Updater or when any exception occurs. The mask held here is not changed by this
     * method.
     */
    private int readOperationFlag(Context context,
                                  StringBuffer strFlagBuf) {
        int returnResult;
        try {

            Updater ud = Updater.getInstance();
            if(ud == null)
                return -1;

            returnResult = ud.readAlacDataNative(context, strFlagBuf);
            if (returnResult != 0)
                SDKLogger.log(TAG, "Failed to read operation flag on alac.");
            else {
                // The buffer is parsed as a decimal int only to log it: "5" logs as 0x00000005.
                // Text that is not decimal throws, and the catch turns a successful native read
                // into -1.
                SDKLogger.log(TAG, "read operation flag on alac. flag: " + String.format("0x%08x", Integer.parseInt(strFlagBuf.toString())));
            }
        } catch (Exception e) {
            SDKLogger.log(TAG, "Exception occurred( " + e.getMessage() + " )");
            returnResult = -1;
        }

        return returnResult;
    }

    private void writeOperationFlag(Context context, int flags) {
        int returnResult;
        try{
            Updater ud = Updater.getInstance();
            if(ud == null)
                return;

            // Writes the full current mask, not just the bit that changed. A failure is only
            // logged, and the in-memory mask keeps its new value.
            returnResult = ud.getAlacInfoNative(context, flags);
            if (returnResult == 0)
                SDKLogger.log(TAG, "write operation flag on alac. flag: " + String.format("0x%08x", flags));
            else
                SDKLogger.log(TAG, "Failed to write operation flag on alac.");
        } catch (Exception e) {
            SDKLogger.log(TAG, "Exception occurred( " + e.getMessage() + " )");
        }
    }

    void disableFlag(Context context, int flag) {
        synchronized (OperationFlags.class) {
            // Clears only the given bits. For example, a mask of 0x7 with flag 0x2 becomes 0x5.
            operationFlags &= ~flag;
            SDKLogger.log(TAG, "disable operation flag: " + String.format("0x%08x", flag));
            // The write happens while the lock is held, so changes from different threads are
            // stored in the same order they were applied.
            writeOperationFlag(context, operationFlags);
        }
    }

    void enableFlag(Context context, int flag) {
        synchronized (OperationFlags.class) {
            operationFlags |= flag;
            SDKLogger.log(TAG, "enable operation flag: " + String.format("0x%08x", flag));
            writeOperationFlag(context, operationFlags);
        }
    }

    protected boolean isFlagSet(int mask) {
        boolean result;
        synchronized (OperationFlags.class) {
            // True when any bit in mask is set, so a mask of 0x3 against flags of 0x2 gives true.
            // The initialized state is ignored here, so before setFlags this reads the default
            // mask of 0.
            result = ((mask & operationFlags) > 0 ? true: false);
        }
        return result;
    }

    boolean isAllowed(int flag) {
        synchronized (OperationFlags.class) {
            // enableFlag and disableFlag do not set initialized, so until setFlags runs every flag
            // is allowed whatever bits have been changed.
            if (initialized) {
                return ((flag & operationFlags) > 0 ? true: false);
            } else {
                return true;
            }
        }
    }

    protected void setFlags(Context context, int flags) {
        synchronized (OperationFlags.class) {

            // Replaces the mask only in memory. Unlike enableFlag and disableFlag, nothing is
            // written back.
            operationFlags = flags;
            initialized = true;
        }
    }

    /**
     * Single-bit masks named by their value, which can be combined with | for isFlagSet or
     * isAllowed.
     */
    protected static class FlagBits {
        protected static final int FLAG_1 = 0x00000001;
        protected static final int FLAG_2 = 0x00000002;
        protected static final int FLAG_4 = 0x00000004;
        protected static final int FLAG_8 = 0x00000008;
        protected static final int FLAG_16 = 0x00000010;
        protected static final int FLAG_32 = 0x00000020;
        protected static final int FLAG_64 = 0x00000040;
        protected static final int FLAG_128 = 0x00000080;
        protected static final int FLAG_256 = 0x00000100;
        protected static final int FLAG_512 = 0x00000200;
        protected static final int FLAG_1024 = 0x00000400;
    }
}
