// Stand-in for Dhaval2404's ImagePicker (com.github.dhaval2404.imagepicker.ImagePicker): with(fragment)
// gives a builder whose createIntent hands the caller a gallery pick intent (ACTION_GET_CONTENT for
// image/* limited to the gallery MIME types); the picked image's Uri comes back as the result's data.
// Crop, compress and size settings are kept on the builder; this stand-in does not apply them.
// Kotlin, because a caller passes galleryMimeTypes a named argument (mimeTypes =).
package com.github.dhaval2404.imagepicker

import android.content.Intent
import androidx.fragment.app.Fragment

class ImagePicker private constructor() {
    companion object {
        @JvmStatic
        fun with(fragment: Fragment): Builder = Builder(fragment)
    }

    class Builder(val fragment: Fragment) {
        private var galleryOnly = false
        private var crop = false
        private var maxSizeKb = 0
        private var maxWidth = 0
        private var maxHeight = 0
        private var mimeTypes: Array<String> = emptyArray()

        fun galleryOnly(): Builder = apply { galleryOnly = true }
        fun crop(): Builder = apply { crop = true }
        fun compress(maxSize: Int): Builder = apply { maxSizeKb = maxSize }
        fun maxResultSize(width: Int, height: Int): Builder = apply { maxWidth = width; maxHeight = height }
        fun galleryMimeTypes(mimeTypes: Array<String>): Builder = apply { this.mimeTypes = mimeTypes }

        fun createIntent(onResult: (Intent) -> Unit) {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            if (mimeTypes.isNotEmpty()) intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            onResult(intent)
        }
    }
}
