/*
 * Declares an empty class in the models package.
 */
package org.calretra.Models

/**
 * No constructor parameters, properties or methods are defined.
 */
class `ItemSeasons$$ExternalSyntheticBackport0`
