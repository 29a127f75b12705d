/*
 * Adapts a StringProvider to StringRepository by returning its value unchanged.
 */
package com.privora.acessobio_android

class AuthenticatorPluginWrapper(
    private val authenticatorPlugin: StringProvider
) : StringRepository {
    override fun getValue(): String {
        return authenticatorPlugin.getValue()
    }
}
