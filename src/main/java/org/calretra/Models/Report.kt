/*
 * Holds a message with id, name and email; only the time defaults, to creation time.
 */
package org.calretra.Models

import java.util.Date

data class Report(
    var id: String,
    var message: String,
    var name: String,
    var email: String,
    var time: Date = Date(),
)
