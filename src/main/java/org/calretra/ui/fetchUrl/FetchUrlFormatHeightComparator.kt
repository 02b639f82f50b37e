/*
 * Orders ExoPlayer formats by ascending height, so for example 480 sorts before 720.
 */
package org.calretra.ui.fetchUrl

import com.google.android.exoplayer2.Format
import java.util.Comparator

class FetchUrlFormatHeightComparator : Comparator<Format> {
    override fun compare(o1: Format, o2: Format): Int {
        return compareValues(o1.height, o2.height)
      }
}
