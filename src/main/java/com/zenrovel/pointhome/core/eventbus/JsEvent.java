package com.zenrovel.pointhome.core.eventbus;

/** An event of the PointHome page's event bus (JsEventBusBehavior). */
public class JsEvent {
}
