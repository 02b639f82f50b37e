/*
 * Read-only record holding an id, a name and an image string.
 */
package org.calretra.Models

class EntityViews(val id: String, val name: String, val image: String)
