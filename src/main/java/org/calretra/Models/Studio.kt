/*
 * Wraps one nullable list of strings, which stays null until assigned.
 */
package org.calretra.Models

import java.util.ArrayList

class Studio {
    var studios: ArrayList<String>? = null
}
