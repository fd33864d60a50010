/*
 * Mutable holder that carries one Filter2 response through its public field.
 */
package app.sms.command;

import model.Filter2;

public final class CredentialResponseHolder {
    public Filter2 response;

    public CredentialResponseHolder(){
    }
}
