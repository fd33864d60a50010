package app.sms.filter;

import androidx.fragment.app.FragmentActivity;

/**
 * Input for ContactsLoadUseCase. context must be non-null because its content resolver is queried.
 */
public final class ContextHolder {
    public FragmentActivity context;
}
