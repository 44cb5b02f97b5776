/*
 * Lists ad positions, each with a type name, a type id and a priority kept as strings. The three
 * roll positions share priority "1" and the other two "-1", and fromTypeName finds a position by
 * its name.
 */
package com.naver.gfpsdk;

public enum AdPosition {
    PRE_ROLL("pre", "1", "1"),
    MID_ROLL("mid", "2", "1"),
    POST_ROLL("post", "3", "1"),
    STANDALONE("standalone", "4", "-1"),
    UNKNOWN("unknown", "5", "-1");

    public final String typeName;
    public final String typeId;
    public final String priority;

    AdPosition(String typeName, String typeId, String priority) {
        this.typeName = typeName;
        this.typeId = typeId;
        this.priority = priority;
    }

    /**
     * Builds a new array on every call, in declaration order, so callers may modify it freely.
     */
    public static AdPosition[] getAll() {
        return new AdPosition[]{
                PRE_ROLL,
                MID_ROLL,
                POST_ROLL,
                STANDALONE,
                UNKNOWN
        };
    }

    /**
     * Matching ignores case, so "MID" gives MID_ROLL, and a name matching none, including null,
     * returns null rather than throwing.
     */
    public static AdPosition fromTypeName(String typeName) {
        for (AdPosition position : AdPosition.values()) {
            if (position.getTypeName().equalsIgnoreCase(typeName)) {
                return position;
            }
        }
        return null;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getPriority() {
        return priority;
    }

    public String getTypeName() {
        return typeName;
    }
}
