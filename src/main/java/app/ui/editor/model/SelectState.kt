package app.ui.editor.model

/**
 * A colour swatch: its "#RRGGBB" colour and whether it is the chosen one. Nothing is selected by
 * default.
 */
class SelectState(var isSelected: Boolean? = false, val color: String? = null)
