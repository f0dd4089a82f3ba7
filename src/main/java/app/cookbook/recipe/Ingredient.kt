/*
 * One recipe ingredient: name and amount as text, plus a checked flag.
 */
package app.cookbook.recipe

class Ingredient(
    var name: String = "",
    var amount: String = "",
    var isChecked: Boolean = false
)
