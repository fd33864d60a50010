package supplier;

import app.filter.ContextUtils;
import app.filter.FilterActionFunction;
import app.filter.FilterRelationLoader;
import app.filter.MultiCallback;
import bundle.BundleFactory;

import com.mitenix.smsforwarder.data.AppRoomDatabase;
import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import model.Filter2;

/**
 * The deferred work of RoomDataOperation option 4 (kind 1): the filter, with its active flag as
 * set by the caller, is written by the DAO's activate branch (FilterActionFunction type 1; type 0
 * is option 7's delete), and true is emitted once it is saved: its consumers (MessageSender kind 4,
 * ActivateFilterCallback, ReactiveHolder) take a Boolean.
 */
public final class ActivateFilterSupplier implements Callable<ObservableSource> {
    public final int kind;
    public final MultiCallback repository;
    public final Filter2 filter;

    public ActivateFilterSupplier(int kind, MultiCallback repository, Filter2 filter) {
        this.kind = kind;
        this.repository = repository;
        this.filter = filter;
    }

    @Override
    public ObservableSource call() {
        ArrayList list = BundleFactory.toFilterDtos(Collections.singletonList(filter));
        FilterRelationLoader dao = ((AppRoomDatabase) repository.data).getFilterRelationsDao();
        FilterActionFunction action = new FilterActionFunction(dao, list, 1);
        ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, false, true, action);
        return Observable.just(Boolean.TRUE);
    }
}
