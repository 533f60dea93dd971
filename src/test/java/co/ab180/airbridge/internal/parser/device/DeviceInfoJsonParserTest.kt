/*
 * Checks that DeviceInfo survives a trip through ModelJsonRegistry. The tests cover writing each
 * field with nested converters, reading the result back equal to the original, leaving null fields
 * out, and falling back to defaults for missing keys. A fully populated instance and a mostly null
 * one drive most cases, and the nullable JSON helpers get their own check.
 */
package co.ab180.airbridge.internal.parser.device

import co.ab180.airbridge.internal.network.model.DeviceInfo
import co.ab180.airbridge.internal.network.model.LocationInfo
import co.ab180.airbridge.internal.network.model.NetworkInfo
import co.ab180.airbridge.internal.network.model.ScreenInfo
import co.ab180.airbridge.internal.parser.ModelJsonRegistry
import co.ab180.airbridge.internal.util.optNullableBoolean
import co.ab180.airbridge.internal.util.optNullableInt
import co.ab180.airbridge.internal.util.optNullableString
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class DeviceInfoJsonParserTest {

    /**
     * Sets every nullable field, including a nested map holding a list, so each optional path gets
     * written.
     */
    private val full = DeviceInfo(
        "u1", true, "b1", "g1", true, "o1", false, "f1", true, "a1", 2, "m1", "phone", "127.0.0.1",
        "maker", "Android", "14", "en-US", "UTC", "portrait", ScreenInfo(1080, 2400),
        NetworkInfo("c1", true, false), LocationInfo(37.5, 127.0),
        mapOf("id" to "x"), mapOf("tc" to mapOf("v" to listOf(1, "s"))),
    )
    /**
     * Leaves each nullable field null and uses empty strings, so omission and fallbacks are
     * exercised.
     */
    private val bare = DeviceInfo(
        "u2", false, "b2", null, null, null, null, null, null, null, null, "m2", "tablet", "",
        "maker", "Android", "13", "ko-KR", "Asia/Seoul", "landscape", ScreenInfo(800, 1280),
        NetworkInfo("", false, true), null, null, null,
    )

    /**
     * The entry is typed ModelConverter<*>, so fromJson returns Any? and needs this cast; a
     * missing entry makes the cast throw.
     */
    private fun read(json: JSONObject) =
        ModelJsonRegistry.findEntry(DeviceInfo::class.java)?.converter?.fromJson(json) as DeviceInfo

    @Test
    fun writesEveryFieldWithNestedConverters() {
        val json = ModelJsonRegistry.serialize(full)
        assertEquals("g1", json.getString("gaid"))
        assertEquals(2, json.getInt("appSetIDScope"))
        assertEquals(2400, json.getJSONObject("screenInfo").getInt("height"))
        assertEquals("c1", json.getJSONObject("networkInfo").getString("carrier"))
        assertEquals(127.0, json.getJSONObject("locationInfo").getDouble("longitude"), 0.0)
        assertEquals("x", json.getJSONObject("alias").getString("id"))
        assertEquals("s", json.getJSONObject("iabtcf").getJSONObject("tc").getJSONArray("v").get(1))
        assertEquals(1280, ModelJsonRegistry.serialize(bare).getJSONObject("screenInfo").getInt("height"))
    }

    @Test
    fun readsBackWhatWasWritten() {
        // Data class equality compares every field, nested models and maps included, so a field
        // lost or altered in either direction fails here.
        assertEquals(full, read(ModelJsonRegistry.serialize(full)))
        assertEquals(bare, read(ModelJsonRegistry.serialize(bare)))
    }

    @Test
    fun nullFieldsAreLeftOut() {
        val json = ModelJsonRegistry.serialize(bare)
        for (name in listOf("gaid", "limitAdTracking", "appSetIDScope", "locationInfo", "alias", "iabtcf")) {
            assertFalse(name, json.has(name))
        }
    }

    @Test
    fun missingKeysFallBack() {
        // An empty object shows each fallback: empty string, false, null for optional fields, and
        // zeroed nested models.
        val empty = read(JSONObject())
        assertEquals("", empty.uuid)
        assertFalse(empty.hasDataBeforeAppSetIDCollected)
        assertNull(empty.gaid)
        assertNull(empty.appSetIDScope)
        assertEquals(ScreenInfo(0, 0), empty.screenInfo)
        assertEquals(NetworkInfo("", false, false), empty.networkInfo)
        assertNull(empty.locationInfo)

        // Dropping only the two nested objects shows that each falls back on its own while
        // locationInfo still reads.
        val json = ModelJsonRegistry.serialize(full).apply { remove("screenInfo"); remove("networkInfo") }
        val partial = read(json)
        assertEquals(ScreenInfo(0, 0), partial.screenInfo)
        assertEquals(NetworkInfo("", false, false), partial.networkInfo)
        assertEquals(full.locationInfo, partial.locationInfo)
    }

    @Test
    fun nullableHelpersGiveNullForMissingKeyAndJsonNull() {
        // Covers both ways a value can be absent: an explicit JSON null under "n" and a key never
        // set.
        val json = JSONObject().put("n", JSONObject.NULL)
        for (name in listOf("n", "missing")) {
            assertNull(json.optNullableString(name))
            assertNull(json.optNullableBoolean(name))
            assertNull(json.optNullableInt(name))
        }
    }
}
