/*
 * Pairs an image path with its URL; defaults give a no-argument constructor.
 */
package org.calretra.Models

data class Photo(
	val imagePath: String = "",
	val imageUrl: String = "",
)
