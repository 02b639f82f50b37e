/*
 * Passes the URL to getUrlGD; each !! throws if its icon is null.
 */
package org.calretra.ui.fetchUrl

suspend fun FetchUrl.getUrlGdFromItemClick(url: String) {
    getUrlGD(url, progrDialog, iconGreenDone!!, iconRedError!!)
}
