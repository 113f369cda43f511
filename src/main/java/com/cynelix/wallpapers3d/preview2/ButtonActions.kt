/*
 * Lists the five actions a preview button can stand for.
 */
package com.cynelix.wallpapers3d.preview2

enum class ButtonActions{
    Previous,
    Next,
    Favorite,
    Share,
    Set
}
