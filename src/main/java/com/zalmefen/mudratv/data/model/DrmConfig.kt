/*
 * Pairs a DRM license type with its key, both required strings.
 */
package com.zalmefen.mudratv.data.model

data class DrmConfig(
    val licenseType: String,
    val licenseKey: String,
)
