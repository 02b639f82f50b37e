/*
 * Fragment that shows one profile picture. Glide loads it into ivProfilePicture from the
 * "profilePicture" string argument.
 */
package org.calretra.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import org.calretra.R
import org.calretra.glide.GlideApp

class ProfilePictureFragment: Fragment() {
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile_picture, container, false)
        // If there are no arguments or the key is missing, toString on null gives the text "null",
        // and Glide is asked to load that.
        val pp = this.arguments?.getString("profilePicture").toString()
        val ivPP: ImageView = view.findViewById(R.id.ivProfilePicture)
        // requireActivity throws if the fragment is not attached. The load is tied to the activity
        // rather than to this fragment.
        GlideApp.with(requireActivity()).load(pp).into(ivPP)
        return view
    }
}
