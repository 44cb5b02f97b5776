// Stand-in for the IAB Open Measurement SDK (Naver build; not served here): user interactions.
package com.iab.omid.library.navercorp.adsession.media;

public enum InteractionType { CLICK, INVITATION_ACCEPTED }
