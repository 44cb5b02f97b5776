package com.zenvitec.buzzad.benefit.pop.feedutility

import android.content.Context

/** Makes the utility layout handler of the class PopConfig names, through its Context constructor. */
class PopUtilityLayoutHandlerFactory(private val context: Context) {
    fun create(handlerClass: Class<*>): PopUtilityLayoutHandler =
        handlerClass.getConstructor(Context::class.java).newInstance(context) as PopUtilityLayoutHandler
}
