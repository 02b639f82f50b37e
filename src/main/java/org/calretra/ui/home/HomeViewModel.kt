/*
 * Hands the repository's full-data and load-more calls straight through to the UI.
 */
package org.calretra.ui.home

import androidx.lifecycle.ViewModel

class HomeViewModel(private val repository: HomeRepository) : ViewModel() {

    fun getAllData() = repository.getAllData()

    fun loadMore() = repository.loadMore()

}
