/*
 * Holds a mutable icon and text pair, which DayItem keeps as textIcon.
 */
package app.core.data.cache.model

class AgreementOpener(
    var icon: Int = 0,
    var text: String = ""
)
