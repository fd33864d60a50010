package com.mitenix.smsforwarder.databinding;

/**
 * Views of layout item_news, set one by one by ItemAdapter: accessToken the "more" button,
 * expiresAt the unread checkbox, idToken the root, refreshToken the date, scopes the body and
 * tokenType the sender.
 */
public final class ItemNewsBinding {
    public Object accessToken;
    public Object expiresAt;
    public Object idToken;
    public Object refreshToken;
    public Object scopes;
    public Object tokenType;
}
