/*
 * Holds a contact message with sender email and uid; time defaults to creation.
 */
package org.calretra.Models

import java.util.Date

class ContactUs(
    var message: String,
    var email: String,
    var uid: String,
    var time: Date = Date()
)
