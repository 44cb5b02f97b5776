/*
 * Names three remind display kinds, each tied to a fixed string key exposed through value and
 * getValue.
 */
package com.naver.gfpsdk;

public enum NdaRemindType {
    REMIND_TEXT("NDA.RemindText"),
    REMIND_BANNER("NDA.RemindBanner"),
    ICON_OVERLAY("NDA.icon.overlay");

    public final String value;

    private NdaRemindType(String s) {
        value = s;
    }

    public static NdaRemindType[] getAll() {
        return new NdaRemindType[] { REMIND_TEXT, REMIND_BANNER, ICON_OVERLAY };
    }

    /**
     * Matches keys ignoring case and returns null when none match, including for null text, since
     * equalsIgnoreCase(null) is false.
     */
    public static NdaRemindType fromValue(String text) {
        for (NdaRemindType type : values()) {
            if (type.value.equalsIgnoreCase(text)) {
                return type;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
