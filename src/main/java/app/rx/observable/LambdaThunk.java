package app.rx.observable;

import app.lang.VoidResult;
import callbacks.Action;

/**
 * An action chosen by kind. Kinds 0 and 1 only null-check owner and return VoidResult.
 */
public final class LambdaThunk implements Action {
    public final int kind;
    public final TableTracker owner;

    public LambdaThunk(TableTracker owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                owner.getClass();
                return VoidResult.INSTANCE;
            case 1:
                owner.getClass();
                return VoidResult.INSTANCE;
            default: {
                TableTracker tracker = owner;
                // True unless the database is in compatibility mode and not open.
                return !tracker.database.inCompatibilityMode() || tracker.database.isOpenInternal();
            }
        }
    }
}
