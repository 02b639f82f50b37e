/*
 * View that, after the default handling of each configuration change, has the activity recompute
 * its window size classes.
 */
package org.calretra

import android.content.res.Configuration
import android.view.View

internal class ConfigChangeView(
    private val activity: MainActivity
) : View(activity) {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        activity.computeWindowSizeClasses()
    }
}
