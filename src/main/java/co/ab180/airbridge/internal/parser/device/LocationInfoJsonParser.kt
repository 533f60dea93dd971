/*
 * Converts LocationInfo to a two-field JSON object and back, using the property names as keys.
 */
package co.ab180.airbridge.internal.parser.device

import co.ab180.airbridge.internal.network.model.LocationInfo
import org.json.JSONObject

internal class LocationInfoJsonParser : ModelConverter<LocationInfo>() {

    override fun toJson(info: LocationInfo): JSONObject {
        return newJsonObject().apply {
            put(key("latitude"), info.latitude)
            put(key("longitude"), info.longitude)
        }
    }

    /**
     * optDouble yields NaN, not zero, for a missing or non-numeric key.
     */
    override fun fromJson(json: JSONObject): LocationInfo = LocationInfo(
        latitude = json.optDouble(key("latitude")),
        longitude = json.optDouble(key("longitude")),
    )
}
