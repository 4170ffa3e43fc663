package app.modules.lib.common.event;

/**
 * Posted sticky when the buy channel arrives from the buy-channel SDK.
 */
public class TeldeVexUpdateEvent {
}
