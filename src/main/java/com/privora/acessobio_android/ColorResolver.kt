package com.privora.acessobio_android

import android.content.Context
import android.graphics.Color

/**
 * Resolve the color even if it is informed as a hexadecimal
 */
fun resolveColor(color: Any?, context: Context): Int {
    // Any failure while parsing or resolving falls through to Color.TRANSPARENT. A String such as
    // "#FF0000" goes through Color.parseColor.
    try {
        if (color != null) {
            /**
             * if color is int get color from resource
             * else parse hex
             */
            return when {
                color is String -> {
                    Color.parseColor(color)
                }
                color as Int > 0 -> {
                    context.resources.getColor(color)
                }
                else -> {
                    // Zero and negative values are used as packed ARGB colors. An opaque color
                    // such as 0xFF000000 is negative as an Int.
                    color.toInt()
                }
            }
        }
    } catch (ex: Exception) { }
    /**returns transparent as default*/
    return  Color.TRANSPARENT
}
