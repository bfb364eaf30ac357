/*
 * Turns M3U playlist text into Channel objects in one pass over its lines. An #EXTINF line sets
 * the pending attributes and display name, #KODIPROP lines collect key/value pairs, and the next
 * line that is neither blank nor a comment is the stream URL that completes the channel. Each URL
 * line then resets the properties and the pending entry, so properties apply only to the entry
 * they come before.
 */
package com.zalmefen.mudratv.data.parser

import com.zalmefen.mudratv.data.model.Channel
import com.zalmefen.mudratv.data.model.DrmConfig

object M3uParser {

    /**
     * Captures key="value" pairs; values cannot contain quotes and may be empty.
     */
    private val attrRegex = Regex("""([\w-]+)="([^"]*)"""")
    // "#EXTINF:<duration and attributes>,<display name>", split at the first comma outside quotes
    private val extinfRegex = Regex("""^#EXTINF:((?:[^",]|"[^"]*")*),(.*)$""")

    fun parse(content: String): List<Channel> {
        val channels = mutableListOf<Channel>()
        val lines = content.lines()
        var i = 0
        var pending: Map<String, String>? = null
        var pendingName = ""
        val kodipropMap = mutableMapOf<String, String>()

        while (i < lines.size) {
            val line = lines[i].trim()

            when {
                line.startsWith("#KODIPROP:") -> {
                    val kv = line.removePrefix("#KODIPROP:")
                    val eq = kv.indexOf('=')
                    // Lines with no key (eq of 0 or -1) are ignored, and a repeated key overwrites
                    // the earlier value.
                    if (eq > 0) kodipropMap[kv.substring(0, eq).trim()] = kv.substring(eq + 1).trim()
                }
                line.startsWith("#EXTINF:") -> {
                    pending = parseAttrs(line)
                    // For `#EXTINF:-1 tvg-name="A,B",News` the regex skips the quoted comma and
                    // yields "News"; the last-comma fallback is used only if the regex fails.
                    pendingName = (extinfRegex.find(line)?.groupValues?.get(2) ?: line.substringAfterLast(',')).trim()
                }
                line.isNotEmpty() && !line.startsWith('#') -> {
                    // A URL with no #EXTINF before it is dropped; a blank tvg-name falls back to
                    // the display name.
                    pending?.let { p ->
                        channels.add(Channel(
                            id = p["tvg-id"] ?: "",
                            name = p["tvg-name"]?.takeIf { it.isNotBlank() } ?: pendingName,
                            logo = p["tvg-logo"]?.takeIf { it.isNotBlank() },
                            group = p["group-title"]?.takeIf { it.isNotBlank() },
                            streamUrl = line,
                            drmConfig = buildDrmConfig(kodipropMap)
                        ))
                    }
                    // Clears even when nothing was pending, so stray properties never reach a
                    // later channel.
                    kodipropMap.clear()
                    pending = null
                }
            }
            i++
        }

        return channels
    }

    private fun parseAttrs(line: String): Map<String, String> {
        val infoPart = extinfRegex.find(line)?.groupValues?.get(1) ?: line.removePrefix("#EXTINF:").substringBefore(',')
        return attrRegex.findAll(infoPart).associate { it.groupValues[1] to it.groupValues[2] }
    }

    private fun buildDrmConfig(props: Map<String, String>): DrmConfig? {
        // Both license type and key must be present, or the channel gets no DRM config.
        val licenseType = props["inputstream.adaptive.license_type"] ?: return null
        val licenseKey = props["inputstream.adaptive.license_key"] ?: return null
        return DrmConfig(licenseType, licenseKey)
    }
}
