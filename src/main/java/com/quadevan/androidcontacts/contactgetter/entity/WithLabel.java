package com.quadevan.androidcontacts.contactgetter.entity;

/**
 * A contact field with a type: its main data, the type id of the contacts provider and the
 * label shown for it (the custom label for a custom type).
 */
public abstract class WithLabel {
    private final String mainData;
    private final int labelId;
    private final String labelName;

    protected WithLabel(String mainData, int labelId, String labelName) {
        this.mainData = mainData;
        this.labelId = labelId;
        this.labelName = labelName;
    }

    public String getMainData() {
        return mainData;
    }

    public int getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }
}
