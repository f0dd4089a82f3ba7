package app.core.data.cache.model

/**
 * An unset icon and an explicit icon of 0 look identical.
 */
class AgreementDialog(
    var icon: Int = 0
)
