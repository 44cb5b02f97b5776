package com.zenvitec.lib.paramsbuilder.annotation

/** Marks a request class whose fields make the parameters of the call at [path] (AdsRequest). */
@Target(AnnotationTarget.CLASS)
annotation class Params(val path: String)
