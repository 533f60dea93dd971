/*
 * Adds JSONObject reads that report absence as null, and converts JSON trees to and from plain
 * Kotlin maps and lists.
 */
package co.ab180.airbridge.internal.util

import org.json.JSONArray
import org.json.JSONObject

/**
 * isNull is true for both a missing key and JSONObject.NULL, so either gives null; a present value
 * of another type is coerced, e.g. the number 5 reads as "5".
 */
internal fun JSONObject.optNullableString(name: String): String? = if (isNull(name)) null else optString(name)

internal fun JSONObject.optNullableBoolean(name: String): Boolean? = if (isNull(name)) null else optBoolean(name)

internal fun JSONObject.optNullableInt(name: String): Int? = if (isNull(name)) null else optInt(name)

internal fun JSONObject.optMap(name: String): Map<String, Any?>? = optJSONObject(name)?.toMap()

// org.json's Map constructor wraps nested maps and collections and writes null as JSON null.
internal fun Map<*, *>.toJsonObject(): JSONObject = JSONObject(this)

internal fun JSONObject.toMap(): Map<String, Any?> =
    keys().asSequence().map { it as String }.associateWith { fromJsonValue(opt(it)) }

internal fun JSONArray.toList(): List<Any?> = (0 until length()).map { fromJsonValue(opt(it)) }

/**
 * Recurses through nested objects and arrays, so {"v":[1,"s"]} becomes mapOf("v" to listOf(1,
 * "s")), and JSON null becomes Kotlin null.
 */
private fun fromJsonValue(value: Any?): Any? = when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> value.toList()
    JSONObject.NULL -> null
    else -> value
}
