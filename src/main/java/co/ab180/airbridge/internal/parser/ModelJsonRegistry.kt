/*
 * Maps each model class to the converter that turns it into JSON and back, so callers can write a
 * model without naming its parser. serialize looks the converter up by the model's runtime class
 * and passes the object to its toJson. findEntry gives raw access for reading, where the caller
 * calls fromJson and casts the result itself.
 */
package co.ab180.airbridge.internal.parser

import co.ab180.airbridge.internal.network.model.DeviceInfo
import co.ab180.airbridge.internal.network.model.LocationInfo
import co.ab180.airbridge.internal.network.model.NetworkInfo
import co.ab180.airbridge.internal.network.model.ScreenInfo
import co.ab180.airbridge.internal.parser.device.DeviceInfoJsonParser
import co.ab180.airbridge.internal.parser.device.LocationInfoJsonParser
import co.ab180.airbridge.internal.parser.device.ModelConverter
import co.ab180.airbridge.internal.parser.device.NetworkInfoJsonParser
import co.ab180.airbridge.internal.parser.device.ScreenInfoJsonParser
import org.json.JSONObject

/** Holds the converter of each model class; every converter is registered on first use. */
internal object ModelJsonRegistry {

    class Entry(val converter: ModelConverter<*>)

    /**
     * Keyed by exact class, so a subclass of a registered model finds no entry.
     */
    private val entries: Map<Class<*>, Entry> = mapOf(
        DeviceInfo::class.java to Entry(DeviceInfoJsonParser()),
        ScreenInfo::class.java to Entry(ScreenInfoJsonParser()),
        NetworkInfo::class.java to Entry(NetworkInfoJsonParser()),
        LocationInfo::class.java to Entry(LocationInfoJsonParser()),
    )

    fun findEntry(type: Class<*>): Entry? = entries[type]

    /** Writes [model] with the converter registered for its class; a class with none throws. */
    @Suppress("UNCHECKED_CAST")
    fun serialize(model: Any): JSONObject {
        // Because of erasure the unchecked cast does not fail for a registered converter; only a
        // missing entry reaches the throw.
        val converter = findEntry(model.javaClass)?.converter as? ModelConverter<Any>
            ?: throw IllegalAccessException()
        return converter.toJson(model)
    }
}
