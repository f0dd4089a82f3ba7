package app.core.sdk.base.model;

/** An item that the SDK callbacks open, close or show. */
public class Item {
}
