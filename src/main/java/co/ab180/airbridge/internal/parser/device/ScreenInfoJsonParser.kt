/*
 * Converts ScreenInfo to a JSON object with width and height keys, and back.
 */
package co.ab180.airbridge.internal.parser.device

import co.ab180.airbridge.internal.network.model.ScreenInfo
import org.json.JSONObject

internal class ScreenInfoJsonParser : ModelConverter<ScreenInfo>() {

    override fun toJson(info: ScreenInfo): JSONObject {
        return newJsonObject().apply {
            put(key("width"), info.width)
            put(key("height"), info.height)
        }
    }

    /**
     * optInt gives 0 for a missing key, so an empty object reads as ScreenInfo(0, 0).
     */
    override fun fromJson(json: JSONObject): ScreenInfo = ScreenInfo(
        width = json.optInt(key("width")),
        height = json.optInt(key("height")),
    )
}
