/*
 * Non-suspending call to getUrlYandex; each !! throws if its icon is null.
 */
package org.calretra.ui.fetchUrl

fun FetchUrl.getUrlYandexFromItemClick(url: String) {
    getUrlYandex(url, progrDialog, iconGreenDone!!, iconRedError!!)
}
