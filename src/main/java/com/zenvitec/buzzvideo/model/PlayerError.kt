package com.zenvitec.buzzvideo.model

/** The kind of a player failure (ExoPlaybackException types). */
enum class PlayerError {
    SOURCE,
    RENDERER,
    UNEXPECTED,
    REMOTE,
    OUT_OF_MEMORY,
}
