@file:JvmName("MyDatabaseOpenHelperKt")

package com.sydetro.user.pinche_from_mingdi.database

import android.content.Context

/**
 * Shorthand for the shared singleton, so every caller gets the same helper.
 */
val Context.database: MyDatabaseOpenHelper
    get() = MyDatabaseOpenHelper.getInstance(applicationContext)
