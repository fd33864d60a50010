/*
 * Runs one of several fixed actions against a credential callback, chosen by the action code given
 * at construction. Codes 0 to 6 each call a different static CredentialProviderPlayServicesImpl
 * helper with the callback. Code 7 and every other code instead report a
 * GetCredentialUnknownException with a fixed message to the callback's onError.
 */
package R;

import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import credentials.api.CredentialCallback;

public final class CredentialRunnable implements Runnable {

    /**
     * Action code: 0 to 6 pick a helper, 7 reports missing provider data, and any other value
     * reports a selector launch failure.
     */
    public final int action;

    public final CredentialCallback callback;

    public CredentialRunnable(CredentialCallback credentialCallback, int i2) {
        this.action = i2;
        this.callback = credentialCallback;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                CredentialProviderPlayServicesImpl.$r8$lambda$hCjUIdJpkFZZ_R4jPEVDfW9xTXk(this.callback);
                break;
            case 1:
                CredentialProviderPlayServicesImpl.$r8$lambda$e26_TJ45BetGQtJZIcAQ5s9rm3c(this.callback);
                break;
            case 2:
                CredentialProviderPlayServicesImpl.$r8$lambda$v2_cK85gsZZQw32xnN1qU13GbKQ(this.callback);
                break;
            case 3:
                CredentialProviderPlayServicesImpl.$r8$lambda$eKxW_gs1lUPICybr1syVFaQsVp0(this.callback);
                break;
            case 4:
                CredentialProviderPlayServicesImpl.$r8$lambda$v5kLi_w59Ybz8Cu6DmJc3hm3YW4(this.callback);
                break;
            case 5:
                CredentialProviderPlayServicesImpl.$r8$lambda$ZmeORH0b9a1FJ17DY04w0WU6DDE(this.callback);
                break;
            case 6:
                CredentialProviderPlayServicesImpl.$r8$lambda$27hAKj8hhFiHQnNA1lTKsiG_Oxw(this.callback);
                break;
            case 7:
                GetCredentialUnknownException noDataError = new GetCredentialUnknownException("No provider data returned.");
                this.callback.onError(noDataError);
                break;
            default:
                // Reached for negative codes and codes above 7 alike, so an unexpected code still
                // ends in an error on the callback rather than no call at all.
                GetCredentialUnknownException launchError = new GetCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.");
                this.callback.onError(launchError);
                break;
        }
    }
}
