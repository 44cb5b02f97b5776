package com.zenvitec.buzzvideo.redux

/** The creative's video layout (CampaignState.templateType). */
enum class TemplateType {
    Vertical,
    Landscape,
}
