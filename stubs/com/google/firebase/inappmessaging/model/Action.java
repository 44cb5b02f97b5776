// Stand-in for Firebase In-App Messaging (not served here): a message's action.
package com.google.firebase.inappmessaging.model;

public class Action {
    private final String actionUrl;

    public Action(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /** May be null. */
    public String getActionUrl() {
        return actionUrl;
    }
}
