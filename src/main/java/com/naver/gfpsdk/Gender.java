/*
 * Enumerates genders, each with a one-letter code that fromValue maps back to a constant.
 */
package com.naver.gfpsdk;

/**
 * Gender
 */
public enum Gender {
    /**
     * Male
     */
    MALE("M"),
    /**
     * Female
     */
    FEMALE("F"),
    /**
     * Unknown
     */
    UNKNOWN("O");

    public final String value;

    Gender(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static Gender fromValue(String value) {
        for (Gender gender : Gender.values()) {
            // The match ignores case, so "m" returns MALE; a null or unmatched value falls through
            // to return null.
            if (gender.value.equalsIgnoreCase(value)) {
                return gender;
            }
        }
        return null;
    }

    public static Gender[] allValues() {
        return new Gender[] { MALE, FEMALE, UNKNOWN };
    }
}
