// Stand-in for the Anko library: builds the intent for startActivity and starts it.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    @JvmStatic
    fun createIntent(ctx: Context, clazz: Class<out Any>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        for ((key, value) in params) {
            // Unsupported values throw IllegalArgumentException here, where Anko throws its own
            // AnkoException.
            when (value) {
                null -> intent.putExtra(key, null as String?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                // Lists go in the form the receivers read them back (getParcelable/StringArrayListExtra)
                is List<*> -> when {
                    value.all { it is Parcelable } ->
                        intent.putParcelableArrayListExtra(key, ArrayList(value.map { it as Parcelable }))
                    value.all { it is String } ->
                        intent.putStringArrayListExtra(key, ArrayList(value.map { it as String }))
                    value is Serializable -> intent.putExtra(key, value)
                    else -> throw IllegalArgumentException("Intent extra $key has unsupported list type")
                }
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has unsupported type ${value.javaClass.name}")
            }
        }
        return intent
    }

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = createIntent(ctx, activity, params)
        // Anko adds no flag here; this stub adds FLAG_ACTIVITY_NEW_TASK when started from a
        // non-Activity context.
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    }
}
