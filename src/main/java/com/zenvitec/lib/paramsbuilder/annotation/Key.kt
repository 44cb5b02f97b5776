package com.zenvitec.lib.paramsbuilder.annotation

/** The parameter name a request field is sent under (AdsRequest). */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class Key(val value: String)
