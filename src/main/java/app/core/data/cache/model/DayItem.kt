package app.core.data.cache.model

/**
 * Null fields mean absent; counts compares by reference, not contents.
 */
class DayItem(
    var number: Int = 0,
    var counts: IntArray? = null,
    var title: String = "",
    var subtitle: String = "",
    var card: CardItem? = null,
    var opener: AgreementOpener? = null,
    var dialog: AgreementDialog? = null
)
