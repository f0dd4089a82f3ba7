package app.core.data.cache.model

/**
 * A diary entry: its id, its day (year, month, day), title, text, weather (card), mood (textIcon)
 * and picture (iconItem). Null fields mean absent; date compares by reference, not contents.
 */
class DayItem(
    var id: Int = 0,
    var date: IntArray? = null,
    var title: String = "",
    var subtitle: String = "",
    var card: CardItem? = null,
    var textIcon: AgreementOpener? = null,
    var iconItem: AgreementDialog? = null
)
