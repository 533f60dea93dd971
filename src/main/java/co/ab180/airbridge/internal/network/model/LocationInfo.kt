/*
 * Holds a latitude and longitude as doubles, converted by LocationInfoJsonParser.
 */
package co.ab180.airbridge.internal.network.model

internal data class LocationInfo(val latitude: Double, val longitude: Double)
