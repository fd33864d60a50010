/*
 * Mutable holder that carries one Filter2 request through its public field.
 */
package app.sms.command;

import model.Filter2;

public final class CredentialRequestHolder {
    public Filter2 request;

    public CredentialRequestHolder(){
    }
}
