/*
 * Converts NetworkInfo to a JSON object with carrier, isWifi and isCellular keys, and back.
 */
package co.ab180.airbridge.internal.parser.device

import co.ab180.airbridge.internal.network.model.NetworkInfo
import org.json.JSONObject

internal class NetworkInfoJsonParser : ModelConverter<NetworkInfo>() {

    override fun toJson(info: NetworkInfo): JSONObject {
        return newJsonObject().apply {
            put(key("carrier"), info.carrier)
            put(key("isWifi"), info.isWifi)
            put(key("isCellular"), info.isCellular)
        }
    }

    /**
     * Missing keys fall back to an empty carrier and false flags, so an empty object reads as
     * NetworkInfo("", false, false); optBoolean also accepts the strings "true" and "false".
     */
    override fun fromJson(json: JSONObject): NetworkInfo = NetworkInfo(
        carrier = json.optString(key("carrier")),
        isWifi = json.optBoolean(key("isWifi")),
        isCellular = json.optBoolean(key("isCellular")),
    )
}
