// Stands in for firebase-storage-ktx (not served here): Firebase.storage is FirebaseStorage.getInstance().
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()
