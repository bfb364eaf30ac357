package com.zalmefen.mudratv.ui.player

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback

/**
 * Supplies a ClearKey DRM session manager for [MediaItem]s whose licence is
 * embedded as a `data:` URI in the DRM configuration. The decoded licence JSON
 * is handed to an [InlineClearKeyCallback]; any other scheme, a missing licence
 * URI or one that cannot be decoded yields [DrmSessionManager.DRM_UNSUPPORTED].
 */
@OptIn(UnstableApi::class)
internal class ClearKeyDrmSessionManagerProvider : DrmSessionManagerProvider {
    override fun get(mediaItem: MediaItem): DrmSessionManager {
        val drmConfig = mediaItem.localConfiguration?.drmConfiguration
            ?: return DrmSessionManager.DRM_UNSUPPORTED
        if (drmConfig.scheme != C.CLEARKEY_UUID) {
            return DrmSessionManager.DRM_UNSUPPORTED
        }
        val licenseUri = drmConfig.licenseUri?.toString()
            ?: return DrmSessionManager.DRM_UNSUPPORTED
        // A URI without a comma throws in decodeDataUri; that becomes DRM_UNSUPPORTED rather than
        // an exception from get.
        val licenseJson = runCatching { decodeDataUri(licenseUri) }.getOrElse {
            return DrmSessionManager.DRM_UNSUPPORTED
        }
        val callback: MediaDrmCallback = InlineClearKeyCallback(licenseJson)
        // Multi-session is off, and clear video and audio tracks are also played through a DRM
        // session.
        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .setMultiSession(false)
            .setUseDrmSessionsForClearContent(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO)
            .build(callback)
    }

    private fun decodeDataUri(uri: String): String {
        // The payload is everything after the first comma; the media type and parameters before it
        // are not checked, and only percent-escapes are decoded.
        val payloadIndex = uri.indexOf(',')
        check(payloadIndex >= 0) { "Not a data: URI" }
        val encoded = uri.substring(payloadIndex + 1)
        return Uri.decode(encoded)
    }
}
