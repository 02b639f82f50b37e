/*
 * Passes the URL to getLinks; each !! throws if its icon is null.
 */
package org.calretra.ui.fetchUrl

suspend fun FetchUrl.getLinksFromItemClick(url: String) {
    getLinks(url, progrDialog, iconGreenDone!!, iconRedError!!)
}
