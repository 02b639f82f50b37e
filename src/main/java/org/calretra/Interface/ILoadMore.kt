/*
 * Single no-argument callback with no result, named onLoadMore, for implementers.
 */
package org.calretra.Interface

interface ILoadMore {
    fun onLoadMore()
}
