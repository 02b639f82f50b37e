/*
 * Declares an empty ViewModel for the search screen that holds no state.
 */
package org.calretra.ui.search

import androidx.lifecycle.ViewModel

class SearchViewModel : ViewModel() {


}
