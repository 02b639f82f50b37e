// Stands in for firebase-dynamic-links-ktx (not served here): destructuring of a ShortDynamicLink.
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri
import com.google.firebase.dynamiclinks.ShortDynamicLink

operator fun ShortDynamicLink.component1(): Uri? = shortLink

operator fun ShortDynamicLink.component2(): Uri? = previewLink
