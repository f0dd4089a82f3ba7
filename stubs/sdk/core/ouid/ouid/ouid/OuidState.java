// Stand-in for the device-identifier (OUID) SDK's state flags; no registry serves that SDK.
package sdk.core.ouid.ouid.ouid;

public final class OuidState {
    public static volatile boolean initialized;
    public static volatile boolean enabled;
}
