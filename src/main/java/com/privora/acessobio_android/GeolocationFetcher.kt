/*
 * Combines the last known fix from every provider with a reverse-geocoded address into one
 * Geolocation. It never requests a new fix, so the position is only as recent as the newest cached
 * one.
 */
package com.privora.acessobio_android

import android.annotation.SuppressLint
import android.location.Geocoder
import android.location.LocationManager
import io.unico.logger.domain.entities.Geolocation
import java.io.IOException

/**
 * Reads where the device last was from the LocationManager and names the place with the Geocoder.
 */
class GeolocationFetcher(
    private val locationManager: LocationManager,
    private val geocoder: Geocoder
) {

    /**
     * Takes the newest last known location over all providers. Without location permission this
     * throws SecurityException, and with no known location IllegalStateException. City, state and
     * country stay null when the geocoder finds no address or fails.
     */
    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    fun fetch(): Geolocation {
        // allProviders includes disabled providers. They return null, and mapNotNull drops them.
        val location = locationManager.allProviders
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
            ?: throw IllegalStateException("No known location")
        val address = try {
            // The blocking overload, asking for at most one address. A null or empty reply both
            // give a null address.
            geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: IOException) {
            null
        }
        // Arguments in the order latitude, longitude, city, state, country.
        return Geolocation(
            location.latitude,
            location.longitude,
            address?.locality,
            address?.adminArea,
            address?.countryName
        )
    }
}
