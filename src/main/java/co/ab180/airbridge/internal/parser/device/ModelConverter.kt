package co.ab180.airbridge.internal.parser.device

import org.json.JSONObject

internal abstract class ModelConverter<T> {

    abstract fun toJson(info: T): JSONObject

    abstract fun fromJson(json: JSONObject): T

    protected fun newJsonObject(): JSONObject = JSONObject()

    /** The parsers already name fields by their wire names, so a key is written as given. */
    protected fun key(name: String): String = name
}
