/*
 * An AndroidViewModel with no members, holding only the Application passed in.
 */
package org.calretra.ui.details

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class ViewModelDetailsTV(application: Application) : AndroidViewModel(application) {
}
