package org.calretra.ui.fetchUrl

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * Ref holders let the handler read and change variables captured outside this listener.
 */
internal class FetchUrlDownloadHelperClickListener(
    private val flag: Ref.BooleanRef,
    private val list: List<*>,
    private val firstRef: Ref.ObjectRef<*>,
    private val fetchUrl: FetchUrl,
    private val secondRef: Ref.ObjectRef<*>,
    private val first: String,
    private val second: String,
    private val callback: FetchUrlDownloadHelperCallback
) : DialogInterface.OnClickListener {

    /**
     * Forwards every captured value, plus the dialog and the clicked index, to the static handler.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        FetchUrlDownloadHelperCallback.onDownloadHelperClickStatic(flag, list, firstRef, fetchUrl, secondRef, first, second, callback, di, i)
    }
}
