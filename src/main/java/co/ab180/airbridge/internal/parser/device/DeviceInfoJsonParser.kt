/*
 * Converts a DeviceInfo to and from a JSONObject, writing every field under a name produced by
 * key(). Scalar fields map directly. The nested screen, network and location objects are handed to
 * the converters that ModelJsonRegistry holds for their classes, so those converters must be
 * registered before either direction runs. alias and iabtcf travel as plain maps. When reading
 * back, screenInfo and networkInfo are never null: they are rebuilt from an empty object if their
 * key is missing, or an IllegalAccessException is thrown, while locationInfo may stay null.
 */
package co.ab180.airbridge.internal.parser.device

import co.ab180.airbridge.internal.network.model.DeviceInfo
import co.ab180.airbridge.internal.network.model.LocationInfo
import co.ab180.airbridge.internal.network.model.NetworkInfo
import co.ab180.airbridge.internal.network.model.ScreenInfo
import co.ab180.airbridge.internal.parser.ModelJsonRegistry
import co.ab180.airbridge.internal.util.optMap
import co.ab180.airbridge.internal.util.optNullableBoolean
import co.ab180.airbridge.internal.util.optNullableInt
import co.ab180.airbridge.internal.util.optNullableString
import co.ab180.airbridge.internal.util.toJsonObject
import co.ab180.airbridge.internal.util.toList
import co.ab180.airbridge.internal.util.toMap
import org.json.JSONArray
import org.json.JSONObject

internal class DeviceInfoJsonParser : ModelConverter<DeviceInfo>() {

    /**
     * Nullable fields such as gaid or oaid are put as null, which org.json's put treats as
     * removing the key, so absent values are left out of the output rather than written as JSON
     * null.
     */
    override fun toJson(info: DeviceInfo): JSONObject {
        return newJsonObject().apply {
            put(key("uuid"), info.uuid)
            put(key("hasDataBeforeAppSetIDCollected"), info.hasDataBeforeAppSetIDCollected)
            put(key("backupUUID"), info.backupUUID)
            put(key("gaid"), info.gaid)
            put(key("limitAdTracking"), info.limitAdTracking)
            put(key("oaid"), info.oaid)
            put(key("oaidLimitAdTracking"), info.oaidLimitAdTracking)
            put(key("faid"), info.faid)
            put(key("faidLimitAdTracking"), info.faidLimitAdTracking)
            put(key("appSetID"), info.appSetID)
            put(key("appSetIDScope"), info.appSetIDScope)
            put(key("model"), info.model)
            put(key("type"), info.type)
            put(key("ip"), info.ip)
            put(key("manufacturer"), info.manufacturer)
            put(key("osName"), info.osName)
            put(key("osVersion"), info.osVersion)
            put(key("locale"), info.locale)
            put(key("timezone"), info.timezone)
            put(key("orientation"), info.orientation)
            put(key("screenInfo"), ModelJsonRegistry.serialize(info.screenInfo))
            put(key("networkInfo"), ModelJsonRegistry.serialize(info.networkInfo))
            // locationInfo is serialized only when present; unlike screenInfo and networkInfo it
            // carries no non-null guarantee.
            put(key("locationInfo"), info.locationInfo?.let { ModelJsonRegistry.serialize(it) })
            put(key("alias"), info.alias?.toJsonObject())
            put(key("iabtcf"), info.iabtcf?.toJsonObject())
        }
    }

    /**
     * Missing keys fall back through optString and optBoolean: required strings become the empty
     * string and hasDataBeforeAppSetIDCollected becomes false. Advertising IDs, their tracking
     * flags and the app set ID use the nullable helpers, so a missing key stays null.
     */
    override fun fromJson(json: JSONObject): DeviceInfo = DeviceInfo(
        uuid = json.optString(key("uuid")),
        hasDataBeforeAppSetIDCollected = json.optBoolean(key("hasDataBeforeAppSetIDCollected")),
        backupUUID = json.optString(key("backupUUID")),
        gaid = json.optNullableString(key("gaid")),
        limitAdTracking = json.optNullableBoolean(key("limitAdTracking")),
        oaid = json.optNullableString(key("oaid")),
        oaidLimitAdTracking = json.optNullableBoolean(key("oaidLimitAdTracking")),
        faid = json.optNullableString(key("faid")),
        faidLimitAdTracking = json.optNullableBoolean(key("faidLimitAdTracking")),
        appSetID = json.optNullableString(key("appSetID")),
        appSetIDScope = json.optNullableInt(key("appSetIDScope")),
        model = json.optString(key("model")),
        type = json.optString(key("type")),
        ip = json.optString(key("ip")),
        manufacturer = json.optString(key("manufacturer")),
        osName = json.optString(key("osName")),
        osVersion = json.optString(key("osVersion")),
        locale = json.optString(key("locale")),
        timezone = json.optString(key("timezone")),
        orientation = json.optString(key("orientation")),
        screenInfo = json.optJSONObject(key("screenInfo"))?.let {
            // A present object is parsed by the converter registered for ScreenInfo; a missing
            // registry entry or a result of another type throws IllegalAccessException instead of
            // yielding null.
            ModelJsonRegistry.findEntry(ScreenInfo::class.java)?.converter?.fromJson(it) as? ScreenInfo
                ?: throw IllegalAccessException()
        } ?: run {
            // Missing object: build a default value from empty JSON
            // The subject is ScreenInfo, so the else branch runs: the registered converter parses an
            // empty JSONObject, giving a ScreenInfo built as if every key were missing.
            when (ScreenInfo::class) {
                Map::class -> JSONObject("{}").toMap() as ScreenInfo
                List::class -> JSONArray("{}").toList() as? ScreenInfo ?: throw IllegalAccessException()
                else -> ModelJsonRegistry.findEntry(ScreenInfo::class.java)?.converter
                    ?.fromJson(JSONObject("{}")) as? ScreenInfo ?: throw IllegalAccessException()
            }
        },
        networkInfo = json.optJSONObject(key("networkInfo"))?.let {
            // Same lookup as screenInfo, keyed on NetworkInfo's class, with the same empty-object
            // fallback below.
            ModelJsonRegistry.findEntry(NetworkInfo::class.java)?.converter?.fromJson(it) as? NetworkInfo
                ?: throw IllegalAccessException()
        } ?: run {
            // Missing object: build a default value from empty JSON
            when (NetworkInfo::class) {
                Map::class -> JSONObject("{}").toMap() as NetworkInfo
                List::class -> JSONArray("{}").toList() as? NetworkInfo ?: throw IllegalAccessException()
                else -> ModelJsonRegistry.findEntry(NetworkInfo::class.java)?.converter
                    ?.fromJson(JSONObject("{}")) as? NetworkInfo ?: throw IllegalAccessException()
            }
        },
        locationInfo = json.optJSONObject(key("locationInfo"))?.let {
            // No fallback here: an absent or non-object locationInfo value makes optJSONObject
            // return null, so the field stays null.
            ModelJsonRegistry.findEntry(LocationInfo::class.java)?.converter?.fromJson(it) as? LocationInfo
                ?: throw IllegalAccessException()
        },
        alias = json.optMap(key("alias")) as? Map<String, String>,
        iabtcf = json.optMap(key("iabtcf")),
    )
}
