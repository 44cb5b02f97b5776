// Stand-in for Firebase In-App Messaging (not served here): the campaign a message belongs to.
package com.google.firebase.inappmessaging.model;

public class CampaignMetadata {
    private final String campaignId;
    private final boolean isTestMessage;

    public CampaignMetadata(String campaignId, boolean isTestMessage) {
        this.campaignId = campaignId;
        this.isTestMessage = isTestMessage;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public boolean getIsTestMessage() {
        return isTestMessage;
    }
}
