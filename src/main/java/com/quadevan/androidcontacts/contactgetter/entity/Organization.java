package com.quadevan.androidcontacts.contactgetter.entity;

/** The company name and job title of a contact; unset parts are empty strings. */
public class Organization {
    private String name = "";
    private String title = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
