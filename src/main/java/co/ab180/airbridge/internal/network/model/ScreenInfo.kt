/*
 * Holds integer screen width and height, converted by ScreenInfoJsonParser.
 */
package co.ab180.airbridge.internal.network.model

internal data class ScreenInfo(val width: Int, val height: Int)
