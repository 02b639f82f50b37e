// Stand-in for com.google.firebase.ktx.Firebase (Firebase is not served here): the object that the ktx
// extension properties (Firebase.firestore, .auth, .storage, .remoteConfig) hang on.
package com.google.firebase.ktx

object Firebase
