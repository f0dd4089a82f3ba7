package app.cookbook.recipe

/**
 * CookbookStore matches entries by id alone, so ids must be distinct.
 */
class CookbookEntry(
    var id: Int = 0,
    var name: String? = "",
    var description: String? = "",
    var ingredients: List<Ingredient>? = null
)
