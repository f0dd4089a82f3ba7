package app.core.data.cache.model

/**
 * An unset index and an explicit index of 0 look identical.
 */
class AgreementDialog(
    var icon: Int = 0

)
