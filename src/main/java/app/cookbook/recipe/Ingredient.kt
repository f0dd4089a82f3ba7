package app.cookbook.recipe

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
class Ingredient(
    var name: String = "",
    var count: String = "",
    var flag: Boolean = false
)
