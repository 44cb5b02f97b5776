package com.quadevan.androidcontacts.contactgetter.entity;

import java.util.ArrayList;
import java.util.List;

/** A contact of the contacts provider with its display name and the data rows read for it. */
public class ContactData {
    private final long contactId;
    private final String compositeName;
    private final NameData nameData = new NameData();
    private final Organization organization = new Organization();
    private final List<PhoneNumber> phoneList = new ArrayList<>();
    private final List<Email> emailList = new ArrayList<>();
    private final List<Address> addressesList = new ArrayList<>();
    private final List<String> websitesList = new ArrayList<>();
    private final List<IMAddress> imAddressesList = new ArrayList<>();
    private final List<Relation> relationsList = new ArrayList<>();
    private final List<SpecialDate> specialDatesList = new ArrayList<>();
    private String nickName = "";
    private String note = "";
    private String sipAddress = "";

    public ContactData(long contactId, String compositeName) {
        this.contactId = contactId;
        this.compositeName = compositeName;
    }

    public long getContactId() {
        return contactId;
    }

    public String getCompositeName() {
        return compositeName;
    }

    public NameData getNameData() {
        return nameData;
    }

    public Organization getOrganization() {
        return organization;
    }

    public List<PhoneNumber> getPhoneList() {
        return phoneList;
    }

    public List<Email> getEmailList() {
        return emailList;
    }

    public List<Address> getAddressesList() {
        return addressesList;
    }

    public List<String> getWebsitesList() {
        return websitesList;
    }

    public List<IMAddress> getImAddressesList() {
        return imAddressesList;
    }

    public List<Relation> getRelationsList() {
        return relationsList;
    }

    public List<SpecialDate> getSpecialDatesList() {
        return specialDatesList;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSipAddress() {
        return sipAddress;
    }

    public void setSipAddress(String sipAddress) {
        this.sipAddress = sipAddress;
    }
}
