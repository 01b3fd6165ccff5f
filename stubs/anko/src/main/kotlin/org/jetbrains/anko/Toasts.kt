// Stands in for Anko's toast helper: only what the app calls.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast {
    val t = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    t.show()
    return t
}
