package core;

import config.RequestConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import repository.DataRepository;

/**
 * Base of the use cases: execute subscribes the observer to buildUseCaseObservable(params), with
 * the work on the RequestConfig's subscribeOn scheduler and the results on its observeOn scheduler.
 * The observer is kept in job, so disposing job stops every running call.
 */
public abstract class UseCase {
    public final DataRepository dataRepository;
    public final RequestConfig schedulers;
    public final CompositeDisposable job = new CompositeDisposable();

    public UseCase(DataRepository dataRepository, RequestConfig schedulers) {
        this.dataRepository = dataRepository;
        this.schedulers = schedulers;
    }

    public abstract Observable buildUseCaseObservable(Object params);

    public void execute(Observer observer, Object params) {
        Observable observable = buildUseCaseObservable(params)
                .subscribeOn(schedulers.subscribeOn)
                .observeOn(schedulers.observeOn);
        observable.subscribe(observer);
        if (observer instanceof Disposable) {
            job.add((Disposable) observer);
        }
    }
}
