/* Stand-in for the maker's wallpaper support library (com.obsavo.wallpaper_support), which no registry serves: only the members this app calls. */
package com.obsavo.wallpaper_support.actions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import java.io.File

/**
 * Cuts from the image file the part the screen showed: the content (the image drawn contentSize
 * wide) was scrolled by scrollPos and the screen is screenSize wide, at the image's full height.
 */
class CutToCurrentFrameAction(private val file: File, private val screenSize: Point, private val scrollPos: Int, private val contentSize: Point) {

    operator fun invoke(): Bitmap? {
        val image = BitmapFactory.decodeFile(file.path) ?: return null
        if (contentSize.x <= 0) return image
        val scale = image.width.toDouble() / contentSize.x
        val left = (scrollPos * scale).toInt().coerceIn(0, image.width - 1)
        val width = (screenSize.x * scale).toInt().coerceIn(1, image.width - left)
        return Bitmap.createBitmap(image, left, 0, width, image.height)
    }
}
