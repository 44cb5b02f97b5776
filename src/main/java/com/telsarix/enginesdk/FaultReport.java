/*
 * Holds one fault report in one of two shapes, together with the builders that make them.
 * FaultReportBuilder takes module, fault type, function and sub code and packs them into one int
 * with pack. It also picks the description by source kind and builds a semicolon-joined key from
 * device metadata; its reports stay SIMPLE. ReportBuilder takes the error code and key as given,
 * fills the extended fields and marks the report EXTENDED, leaving the four component getters at
 * 0. Both builders use -17 as "not set", and build throws IllegalStateException while a required
 * value still holds it.
 */
package com.telsarix.enginesdk;

import androidx.annotation.Nullable;

/**
 * Report data, built with {@link ReportBuilder} or {@link FaultReportBuilder}.
 */

public class FaultReport {

    // Layout: (faultType | moduleId) in the top byte, funcId in the next byte, subCode in the low 16 bits
    public static int pack(int faultType, int moduleId, int funcId, int subCode) {
        // Example: pack(0x10, 0x02, 0x05, 0x1234) puts 0x12 in the top byte, 0x05 next and 0x1234
        // low, giving 0x12051234. faultType and moduleId are ORed without masking, so shared bits
        // merge and only the low 8 bits of the OR survive the shift. A top byte of 0x80 or more
        // makes the result negative. A subCode left at -17 is packed as 0xFFEF.
        return ((faultType | moduleId) << 24) | ((funcId & 0x000000FF) << 16) | (subCode & 0x0000FFFF);
    }

    /**
     * For EXTENDED reports this is the error code exactly as passed to setErrorCode, not a packed
     * value.
     */
    public int getPackedCode() {
        return this.packedCode;
    }

    public int getSubCode() {
        return this.subCode;
    }

    public String getReportKey() {
        return this.reportKey;
    }

    public int getFaultType() {
        return this.faultType;
    }

    public int getFuncId() {
        return this.funcId;
    }

    public int getModuleId() {
        return this.moduleId;
    }

    /**
     * Equals 1 << 15.
     */
    static final int BIT_15 = 32768;

    /**
     * MASK_48 equals MASK_16 | MASK_32. These fields are static but not final, so they can be
     * reassigned at run time.
     */
    static final class ModeFlags {
        static int FLAG_NONE = 0;
        static int MASK_16 = 16;
        static int MASK_32 = 32;
        static int MASK_48 = 48;
    }

    private static final int MAX_PACKAGE_SUFFIX_LENGTH = 20;
    private int packedCode;
    private static final String REPORT_TAG = "AHLOHAReport";
    /**
     * Sentinel for "not set". Because build compares against it, a real value of -17 cannot be
     * told apart from a missing one.
     */
    private static final int UNSET = -17;

    /**
     * These stay -17 unless ReportBuilder.setExtraCodes supplies them; SIMPLE reports never set
     * them.
     */
    int extraCode1;
    int extraCode2;
    int extraCode3;
    int extraCode4;
    int productCode;
    String description;
    private final int moduleId;
    private final int faultType;
    private final int funcId;
    private final int subCode;
    private String suffix;
    String reportKey;
    int sourceKind;
    String payload;

    static final class ReportType {
        static int EXTENDED = 2;
        static int SIMPLE = 1;

        ReportType() {
        }
    }

    /**
     * Only the ReportBuilder constructor switches this to EXTENDED.
     */
    int reportType;
    /**
     * Only EXTENDED reports set this; other reports keep the int default 0.
     */
    int errorCodeExt;

    /**
     * Package-private empty report: the components and packed code are 0, and every optional value
     * is -17 or null.
     */
    FaultReport() {
        this.reportType = ReportType.SIMPLE;
        this.productCode = UNSET;
        this.extraCode1 = UNSET;
        this.extraCode2 = UNSET;
        this.extraCode3 = UNSET;
        this.extraCode4 = UNSET;
        this.description = null;
        this.suffix = null;
        this.sourceKind = 0;
        this.payload = null;

        this.moduleId = 0;
        this.faultType = 0;
        this.funcId = 0;
        this.subCode = 0;
        this.reportKey = null;
    }

    /**
     * Copies the four components and packs them once. It builds reportKey from device metadata
     * read at this moment, so the same builder can give different keys on different devices or app
     * versions.
     */
    private FaultReport(FaultReportBuilder b) {
        this.reportType = ReportType.SIMPLE;
        this.productCode = UNSET;
        this.extraCode1 = UNSET;
        this.extraCode2 = UNSET;
        this.extraCode3 = UNSET;
        this.extraCode4 = UNSET;
        this.description = null;
        this.suffix = null;
        this.sourceKind = 0;
        this.payload = null;

        this.moduleId = b.moduleId;
        this.faultType = b.faultType;
        this.funcId = b.funcId;
        this.subCode = b.subCode;

        this.sourceKind = b.sourceKind;

        // For ALTERNATE_SOURCE the description is the alternate message; otherwise it is the main
        // message, which may be null.
        if (this.sourceKind ==  EngineConstants.OperationFlag.ALTERNATE_SOURCE) {
            this.description = b.alternateMessage;
        } else {
            this.description = b.message;
        }

        this.payload = b.payload;

        this.packedCode = pack(this.faultType, this.moduleId, this.funcId, this.subCode);

        StringBuilder keyBuilder = new StringBuilder();

        String devId = DeviceMetadata.getStringValue(DeviceMetadata.MetadataId.METADATA_ID_DEVICE_NAME);
        String packageName = DeviceMetadata.getStringValue(DeviceMetadata.MetadataId.METADATA_ID_APP_PACKAGE_NAME);
        if (packageName != null) {
            int pkgLen = packageName.length();
            // Keeps only the last 20 characters: "com.example.someapp.debug" (25 characters)
            // becomes "xample.someapp.debug".
            if (pkgLen > MAX_PACKAGE_SUFFIX_LENGTH) {
                packageName = packageName.substring(pkgLen - MAX_PACKAGE_SUFFIX_LENGTH);
            }
        }
        int appVer = DeviceMetadata.getIntValue(DeviceMetadata.MetadataId.METADATA_ID_APP_VERSION_CODE);

        // Key format is package;appVersion;device;message, with ";suffix" added when a suffix is
        // set. The main message is used whatever the source kind. StringBuilder writes a null
        // package, device or message as the text "null".
        keyBuilder.append(packageName)
                .append(';')
                .append(appVer)
                .append(';')
                .append(devId)
                .append(';')
                .append(b.message);

        if (b.suffix != null) {
            keyBuilder.append(';')
                    .append(b.suffix);
        }
        this.reportKey = keyBuilder.toString();
    }

    /**
     * Takes every value as given. The four components are 0, so getModuleId, getFaultType,
     * getFuncId and getSubCode return 0 for these reports.
     */
    private FaultReport(ReportBuilder b) {
        this.reportType = ReportType.SIMPLE;
        this.productCode = UNSET;
        this.extraCode1 = UNSET;
        this.extraCode2 = UNSET;
        this.extraCode3 = UNSET;
        this.extraCode4 = UNSET;
        this.description = null;
        this.suffix = null;
        this.sourceKind = 0;
        this.payload = null;

        // Overrides the SIMPLE default set a few lines above.
        this.reportType = ReportType.EXTENDED;
        this.productCode = b.productCode;
        this.packedCode = b.errorCode;
        this.errorCodeExt = b.errorCodeExt;
        this.reportKey = b.reportKey;
        this.extraCode1 = b.extraCode1;
        this.extraCode2 = b.extraCode2;
        this.extraCode3 = b.extraCode3;
        this.extraCode4 = b.extraCode4;
        this.description = b.description;
        this.payload = b.payload;

        this.moduleId = 0;
        this.faultType = 0;
        this.funcId = 0;
        this.subCode = 0;
    }

    public static class ReportBuilder {
        private int productCode;
        private int errorCode;
        private int errorCodeExt;
        private String reportKey;
        private int extraCode1;
        private int extraCode2;
        private int extraCode3;
        private int extraCode4;
        private String description;
        private String payload;

        public ReportBuilder() {
            this.productCode = UNSET;
            this.errorCode = UNSET;
            this.errorCodeExt = UNSET;
            this.reportKey = null;
            this.extraCode1 = UNSET;
            this.extraCode2 = UNSET;
            this.extraCode3 = UNSET;
            this.extraCode4 = UNSET;
            this.description = null;
            this.payload = null;
        }

        /**
         * Product code, error code and extension are required. Key, description and payload fall
         * back to empty strings, while extra codes never set stay -17.
         */
        public FaultReport build() {
            if (this.productCode == UNSET) {
                throw new IllegalStateException("product code not setted");
            }
            if (this.errorCode == UNSET) {
                throw new IllegalStateException("error code not setted");
            }
            if (this.errorCodeExt == UNSET) {
                throw new IllegalStateException("error code extension not setted");
            }
            if (this.reportKey == null) {
                reportKey = "";
            }
            if (this.description == null) {
                description = "";
            }
            if (this.payload == null) {
                payload = "";
            }
            return new FaultReport(this);
        }

        public ReportBuilder setPayload(@Nullable String payload) {
            this.payload = payload;
            return this;
        }

        public ReportBuilder setReportKey(@Nullable String reportKey) {
            this.reportKey = reportKey;
            return this;
        }

        public ReportBuilder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public ReportBuilder setErrorCodeExt(int errorCodeExt) {
            this.errorCodeExt = errorCodeExt;
            return this;
        }

        public ReportBuilder setDescription(@Nullable String description) {
            this.description = description;
            return this;
        }

        public ReportBuilder setProductCode(int productCode) {
            this.productCode = productCode;
            return this;
        }

        public ReportBuilder setExtraCodes(int extraCode1, int extraCode2, int extraCode3, int extraCode4) {
            this.extraCode1 = extraCode1;
            this.extraCode2 = extraCode2;
            this.extraCode3 = extraCode3;
            this.extraCode4 = extraCode4;
            return this;
        }
    }

    /**
     * Builder for SIMPLE reports whose code is packed from its components; it is package-private,
     * unlike ReportBuilder.
     */
    static class FaultReportBuilder {
        private int moduleId = UNSET;
        private int faultType = UNSET;
        private int funcId = UNSET;
        private int subCode = UNSET;
        private String suffix = null;
        private String message = null;
        private int sourceKind = 0;
        private String alternateMessage = null;
        private String payload = null;

        public FaultReportBuilder() {
        }

        /**
         * Only module id, fault type and function id are checked. A missing sub code stays -17,
         * and message, alternate message and payload may be null.
         */
        FaultReport build() {
            if (this.moduleId == UNSET) {
                throw new IllegalStateException("module id not setted");
            }
            if (this.faultType == UNSET) {
                throw new IllegalStateException("fault type not setted");
            }
            if (this.funcId == UNSET) {
                throw new IllegalStateException("func id not setted");
            }
            return new FaultReport(this);
        }

        FaultReportBuilder setAlternateMessage(String alternateMessage) {
            this.alternateMessage = alternateMessage;
            return this;
        }

        FaultReportBuilder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        /**
         * No range check: subCode may be negative, and only its low 16 bits reach the packed code.
         */
        FaultReportBuilder setSubCode(int subCode) {
            this.subCode = subCode;
            return this;
        }

        FaultReportBuilder setSuffix(String suffix) {
            this.suffix = suffix;
            return this;
        }

        /**
         * Negative values are rejected here, so -17 can reach build only when this setter was
         * never called; the same holds for setFuncId and setModuleId.
         */
        FaultReportBuilder setFaultType(int faultType) throws IllegalArgumentException {
            if (faultType < 0) {
                throw new IllegalArgumentException("fault type cannot be negative");
            }
            this.faultType = faultType;
            return this;
        }

        FaultReportBuilder setFuncId(int funcId) throws IllegalArgumentException {
            if (funcId < 0) {
                throw new IllegalArgumentException("function ID cannot be negative");
            }
            this.funcId = funcId;
            return this;
        }

        /**
         * The source kind decides whether this message or the alternate message becomes the
         * description; it defaults to 0.
         */
        FaultReportBuilder setMessageAndSource(String message, int sourceKind) {
            this.message = message;
            this.sourceKind = sourceKind;
            return this;
        }

        FaultReportBuilder setModuleId(int moduleId) throws IllegalArgumentException {
            if (moduleId < 0) {
                throw new IllegalArgumentException("module ID cannot be negative");
            }
            this.moduleId = moduleId;
            return this;
        }
    }
}
