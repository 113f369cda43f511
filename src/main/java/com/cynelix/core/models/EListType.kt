package com.cynelix.core.models

/** The wallpaper lists of the main screen, in the pager's order. */
enum class EListType {
    NEW,
    BEST,
    TOP_DOWNLOAD,
    FAVOURITE
}
