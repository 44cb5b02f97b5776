package com.zenrovel.pointhome.core.eventbus;

/** An event of the PointHome SDK's event bus (EventBusBehavior). */
public class Event {
}
