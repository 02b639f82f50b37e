/*
 * Builds view models by reflection, handing each one a freshly created HomeRepository.
 */
package org.calretra.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HomeViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class needs a public constructor taking exactly one HomeRepository, or
        // getConstructor throws NoSuchMethodException.
        return modelClass.getConstructor(HomeRepository::class.java).newInstance(HomeRepository())
    }

}
