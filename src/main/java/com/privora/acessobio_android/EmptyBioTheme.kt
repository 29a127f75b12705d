package com.privora.acessobio_android

import com.privora.acessobio_android.onboarding.IAcessoBioTheme

/**
 * The builder's default theme: every colour is unset, so the screens use the SDK's colours.
 */
class EmptyBioTheme : IAcessoBioTheme
