// Stands in for Anko's sdk25-coroutines listeners: onClick runs its handler in a coroutine on the UI context.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

fun View.onClick(handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnClickListener { v -> launch(UI) { handler(v) } }
}
