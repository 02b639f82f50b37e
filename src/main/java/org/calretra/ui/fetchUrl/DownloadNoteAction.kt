/*
 * Holds a dialog callback whose invoke body is empty, so running it does nothing.
 */
package org.calretra.ui.fetchUrl

import com.afollestad.materialdialogs.MaterialDialog

internal object DownloadNoteAction : (MaterialDialog) -> Unit {
            override fun invoke(it: MaterialDialog) {
            }
        }
