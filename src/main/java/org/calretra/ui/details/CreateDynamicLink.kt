/*
 * Sends a generated link to the system share chooser as plain text, after the first details
 * entry's name and a fixed Arabic line; on failure it logs and shows an Arabic toast.
 */
package org.calretra.ui.details

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast

internal fun DetailsTV.shareDynamicLink(url: Uri) {
    Log.d("createDynamicLink", "success: $url")
    val shareIntent = Intent();
    shareIntent.action = Intent.ACTION_SEND
    // details must hold at least one entry here.
    shareIntent.putExtra(
        Intent.EXTRA_TEXT, "${details[0].name} \nشاهد الانمي الآن على انمي فاير\n$url"
    );
    shareIntent.type = "text/plain"
    startActivity(Intent.createChooser(shareIntent, "مشاركة بـ"))
}

internal fun DetailsTV.showLinkError(error: Exception) {
    Log.d("createDynamicLink", "Error: ${error.message}")
    Toast.makeText(this, "حدث خطأ في إنشاء الرابط حاول مرة اخرى", Toast.LENGTH_SHORT).show()
}
