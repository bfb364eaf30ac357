package com.zalmefen.mudratv.ui.player

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import java.util.UUID

/**
 * A [MediaDrmCallback] that answers every key request with the inline ClearKey
 * licence JSON instead of fetching it over the network. Provisioning requests
 * get an empty response.
 */
@OptIn(UnstableApi::class)
internal class InlineClearKeyCallback(private val licenseJson: String) : MediaDrmCallback {
    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray =
        ByteArray(0)

    /**
     * The key IDs in the request are not read: every key request gets the same licence JSON,
     * encoded as UTF-8 bytes.
     */
    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray =
        licenseJson.toByteArray(Charsets.UTF_8)
}
