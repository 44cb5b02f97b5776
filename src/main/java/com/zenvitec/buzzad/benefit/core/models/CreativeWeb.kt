package com.zenvitec.buzzad.benefit.core.models

/** A creative given as a web page (feed row HtmlAd). */
class CreativeWeb : Creative()
