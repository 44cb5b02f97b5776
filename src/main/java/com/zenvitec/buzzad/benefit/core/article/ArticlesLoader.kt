package com.zenvitec.buzzad.benefit.core.article

/** Loads a unit's articles. */
class ArticlesLoader
