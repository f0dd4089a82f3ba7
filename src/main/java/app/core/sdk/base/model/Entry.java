package app.core.sdk.base.model;

/** An entry that the SDK callbacks open or close. */
public class Entry {
}
