/*
 * Read-only record of a downloaded episode's two ids, name and url.
 */
package org.calretra.Models

class DownloadedEpisodes(val idEpisode: Int, val name: String, val id: String, val url: String)
