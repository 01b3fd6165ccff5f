// Stands in for Anko's support-v4 toast helper: only what the app calls.
package org.jetbrains.anko.support.v4

import android.support.v4.app.Fragment
import android.widget.Toast
import org.jetbrains.anko.toast

fun Fragment.toast(message: CharSequence): Toast = activity.toast(message)
