/*
 * Registers a loader with Glide so that a Firebase StorageReference can be given to Glide, through
 * the generated GlideApp, and is fetched as an InputStream.
 */
package org.calretra.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.firebase.ui.storage.images.FirebaseImageLoader
import com.google.firebase.storage.StorageReference
import java.io.InputStream

/**
 * Glide's compiler generates GlideApp from this module; it lets Glide load Firebase
 * StorageReferences.
 */
@GlideModule
class MyAppGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append keeps Glide's built-in loaders and adds this one after them.
        registry.append(StorageReference::class.java, InputStream::class.java, FirebaseImageLoader.Factory())
    }
}
