/*
 * Marker interface with no members; the shown code casts it to a concrete type before use.
 */
package com.privora.acessobio_android

interface PrepareCameraCallback
