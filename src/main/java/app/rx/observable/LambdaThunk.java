/*
 * Zero-argument function whose behaviour is picked by kind. Every kind other than 0 and 1 reports,
 * as a Boolean, whether the tracker's database may be used.
 */
package app.rx.observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An action chosen by kind. Kinds 0 and 1 only null-check owner and return Unit.
 */
public final class LambdaThunk implements Function0 {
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
                return Unit.INSTANCE;
            case 1:
                owner.getClass();
                return Unit.INSTANCE;
            default: {
                TableTracker tracker = owner;
                // True when the database is not in compatibility mode, or when it is and is also
                // open internally.
                return !tracker.database.inCompatibilityMode() || tracker.database.isOpenInternal$room_runtime();
            }
        }
    }
}
