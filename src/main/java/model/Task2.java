/*
 * Immutable value that ties an id, a target and a text to the Account2 that sends it.
 */
package model;

import app.sms.Account2;

public final class Task2 {
    public final int id;
    public final String target;
    public final String text;
    public final Account2 sender;


    public Task2(int id, String target, String text, Account2 sender) {
        this.id = id;
        this.sender = sender;
        this.target = target;
        this.text = text;
    }
}
