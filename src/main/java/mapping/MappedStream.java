package mapping;

import app.session.PurchaseMapper;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * A DataStore flow read through a PurchaseMapper; getValue waits for the current value.
 */
public final class MappedStream {
    public final Flow data;
    public final PurchaseMapper mapper;

    public MappedStream(Flow data, PurchaseMapper mapper) {
        this.data = data;
        this.mapper = mapper;
    }

    public Object getValue() {
        try {
            Object preferences = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> FlowKt.first(data, continuation));
            return mapper.apply(preferences);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
