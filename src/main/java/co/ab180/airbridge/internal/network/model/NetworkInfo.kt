/*
 * Holds a carrier string plus Wi-Fi and cellular flags, converted by NetworkInfoJsonParser.
 */
package co.ab180.airbridge.internal.network.model

internal data class NetworkInfo(val carrier: String, val isWifi: Boolean, val isCellular: Boolean)
