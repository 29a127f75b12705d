package io.unico.logger.domain.entities

/**
 * Where the device was, logged under "geolocation"; the address parts are null when the geocoder
 * gave none.
 */
data class Geolocation(
    val latitude: Double,
    val longitude: Double,
    val city: String? = null,
    val state: String? = null,
    val country: String? = null
)
