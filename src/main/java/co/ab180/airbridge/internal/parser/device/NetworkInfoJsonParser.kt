package co.ab180.airbridge.internal.parser.device

import co.ab180.airbridge.internal.network.model.NetworkInfo
import org.json.JSONObject

internal class NetworkInfoJsonParser : ModelConverter<NetworkInfo>() {

    override fun toJson(model: NetworkInfo): JSONObject {
        return newJsonObject().apply {
            put(key("carrier"), model.carrier)
            put(key("isWifi"), model.isWifi)
            put(key("isCellular"), model.isCellular)
        }
    }

    override fun fromJson(json: JSONObject): NetworkInfo = NetworkInfo(
        carrier = json.optString(key("carrier")),
        isWifi = json.optBoolean(key("isWifi")),
        isCellular = json.optBoolean(key("isCellular")),
    )
}
