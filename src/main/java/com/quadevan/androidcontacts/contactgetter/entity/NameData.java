package com.quadevan.androidcontacts.contactgetter.entity;

/** The structured name of a contact; unset parts are empty strings. */
public class NameData {
    private String fullName = "";
    private String firstName = "";
    private String surname = "";
    private String namePrefix = "";
    private String middleName = "";
    private String nameSuffix = "";
    private String phoneticFirst = "";
    private String phoneticMiddle = "";
    private String phoneticLast = "";

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    public String getPhoneticFirst() {
        return phoneticFirst;
    }

    public void setPhoneticFirst(String phoneticFirst) {
        this.phoneticFirst = phoneticFirst;
    }

    public String getPhoneticMiddle() {
        return phoneticMiddle;
    }

    public void setPhoneticMiddle(String phoneticMiddle) {
        this.phoneticMiddle = phoneticMiddle;
    }

    public String getPhoneticLast() {
        return phoneticLast;
    }

    public void setPhoneticLast(String phoneticLast) {
        this.phoneticLast = phoneticLast;
    }
}
