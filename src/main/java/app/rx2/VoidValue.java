package app.rx2;

/**
 * With a single constant, every event is the same object and compares equal by identity.
 */
public enum VoidValue {
    /** Single value emitted for events that carry no data. */
    INSTANCE,
}
