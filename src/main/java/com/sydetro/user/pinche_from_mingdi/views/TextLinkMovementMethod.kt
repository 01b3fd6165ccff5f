package com.sydetro.user.pinche_from_mingdi.views

import android.text.method.LinkMovementMethod

/**
 * Movement method that makes the ClickableSpans of a TextView respond to taps.
 */
class TextLinkMovementMethod : LinkMovementMethod()
