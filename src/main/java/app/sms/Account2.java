package app.sms;

/**
 * Opens the support page (implemented by ForwarderManager).
 */
public interface Account2 {
    void openSupportPage();
}
