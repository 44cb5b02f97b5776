package com.zenvitec.buzzad.benefit.core.models

/** A video creative; its template tells how the player lays the video out. */
abstract class CreativeVideo : Creative() {
    enum class TemplateType { VERTICAL, LANDSCAPE }
}
