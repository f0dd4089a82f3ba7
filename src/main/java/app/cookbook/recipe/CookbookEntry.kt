package app.cookbook.recipe

import app.location.tracking.DefaultValues

/**
 * A recipe. CookbookStore matches entries by id alone, so ids must be distinct; cookbookId is
 * its number in the order recipes were made, and time the day it was saved.
 */
class CookbookEntry(
    var id: Int = 0,
    var cookbookId: Int = 0,
    var title: String? = "",
    var time: String = DefaultValues.today(),
    var description: String? = "",
    var ingredients: List<Ingredient>? = null
)
