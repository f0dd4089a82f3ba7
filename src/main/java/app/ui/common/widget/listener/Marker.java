/*
 * Declares no methods, so implementing it adds only a type.
 */
package app.ui.common.widget.listener;

public interface Marker {

}
