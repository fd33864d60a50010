/*
 * Mutable holder that carries one Filter2 result through its public field.
 */
package app.sms.command;

import model.Filter2;

public final class CredentialResultHolder {
    public Filter2 result;

    public CredentialResultHolder() {
    }
}
