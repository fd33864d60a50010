package app.permissions;

/**
 * Outcome of a runtime-permission request: granted, or denied (permanently when the system will
 * not ask again).
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(boolean permanently);
}
