/*
 * Exposes one SharedPreferences entry as a Kotlin delegated property. Reading the property calls
 * readValue with the stored key and default, and assigning it calls writeValue. The preferences
 * file is opened lazily on first access. The runtime type of the default, or of the value written,
 * picks the typed getter or setter.
 */
package com.ixrania.pocketbooks.extensions

import android.content.Context
import android.content.SharedPreferences
import lint.LintSuppression
import kotlin.reflect.KProperty

class Preference<T>(private val context: Context, private val prefsName: String, private val name: String,
                    private val default: T) {

    /**
     * Opened only on the first read or write, so creating the delegate does not touch storage.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    private fun readValue(key: String, default: T): T {
        return with(prefs) {
            // The branch follows the runtime type of default, so a default of 0L reads through
            // getLong. A null default, or any type other than the five listed, throws. The
            // unchecked cast back to T relies on that match.
            return when (default) {
                is Long -> getLong(key, default)
                is String -> getString(key, default) ?: ""
                is Int -> getInt(key, default)
                is Boolean -> getBoolean(key, default)
                is Float -> getFloat(key, default)
                else -> throw IllegalArgumentException("This type can be saved into Preferences")
            } as T
        }
    }

    @LintSuppression("CommitPrefEdits")
    private fun writeValue(key: String, value: T) = with(prefs.edit()) {
        // The branch follows the value's runtime type rather than T. apply() queues the write
        // asynchronously instead of blocking as commit() would.
        when (value) {
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }

    /**
     * thisRef and property are ignored, so the key is always the constructor's name.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(name, default)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(name, value)
    }
}
