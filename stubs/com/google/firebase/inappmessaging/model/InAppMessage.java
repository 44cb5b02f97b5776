// Stand-in for Firebase In-App Messaging (not served here): a message as its listeners see it.
package com.google.firebase.inappmessaging.model;

import java.util.Map;

public class InAppMessage {
    private final CampaignMetadata campaignMetadata;
    private final MessageType messageType;
    private final Map<String, String> data;

    public InAppMessage(CampaignMetadata campaignMetadata, MessageType messageType,
            Map<String, String> data) {
        this.campaignMetadata = campaignMetadata;
        this.messageType = messageType;
        this.data = data;
    }

    /** May be null. */
    public CampaignMetadata getCampaignMetadata() {
        return campaignMetadata;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    /** May be null. */
    public Map<String, String> getData() {
        return data;
    }
}
