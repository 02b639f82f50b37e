/*
 * A dialog callback that does nothing when invoked with a MaterialDialog.
 */
package org.calretra.ui.fetchUrl

import com.afollestad.materialdialogs.MaterialDialog

internal object FetchUrlDoneCallback : Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {}
}
