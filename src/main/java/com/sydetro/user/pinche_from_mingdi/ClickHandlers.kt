package com.sydetro.user.pinche_from_mingdi

import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope

/*
 * Click handlers of CarpoolActivity for anko's coroutine onClick, on the dialogs of
 * ShowPayDialog.kt, ShowDateDialog.kt and ShowPeopleNumDialog.kt.
 */
fun PayClickHandler(act: CarpoolActivity): suspend CoroutineScope.(View?) -> Unit = { act.showPayDialog(this, it) }

/**
 * Unlike PayClickHandler, these handlers do not pass the coroutine scope on to the dialog method.
 */
fun TimesClickHandler(act: CarpoolActivity): suspend CoroutineScope.(View?) -> Unit = { act.showDateDialog(it) }

fun PeopleNumsClickHandler(act: CarpoolActivity): suspend CoroutineScope.(View?) -> Unit = { act.showPeopleNumDialog(it) }
