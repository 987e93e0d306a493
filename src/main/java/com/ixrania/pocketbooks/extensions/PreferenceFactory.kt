/*
 * Builds a Preference bound to the given file name, key and default; T is inferred from the
 * default.
 */
package com.ixrania.pocketbooks.extensions

import android.content.Context

object PreferenceFactory {

    fun <T> create(context: Context, prefsName: String, key: String, default: T): Preference<T> {
        return Preference(context, prefsName, key, default)
    }
}
