package com.alremex.appWidgets

import android.graphics.Color

/**
 * The part of the app's theme JSON that the widgets read.
 */
class WidgetsTheme(private val themeColor: ThemeColor = ThemeColor()) {

    class ThemeColor(val mode: String? = null, val accentColor: String? = null)

    /**
     * Only an exact "dark" mode counts; a missing mode gives false.
     */
    fun isDark(): Boolean = themeColor.mode == "dark"

    /** The accent colour once the config names an app type, else the default brand colour. */
    fun backgroundColor(appType: String?): Int {
        return if (appType != null) {
            // Color.parseColor throws on a string it cannot parse, so a set app type relies on a
            // valid accent.
            Color.parseColor(themeColor.accentColor)
        } else {
            WidgetsConfigProvider.Colors.defaultBrandColor
        }
    }
}
