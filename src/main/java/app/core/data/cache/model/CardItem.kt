/*
 * Holds a mutable icon and text pair, which DayItem keeps as card.
 */
package app.core.data.cache.model

class CardItem(
    var icon: Int = 0,
    var text: String = ""
)
