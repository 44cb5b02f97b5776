package com.zenvitec.buzzad.benefit.core.article

/** Article categories a feed asks for; sent joined by commas, by name. */
enum class ArticleCategory
