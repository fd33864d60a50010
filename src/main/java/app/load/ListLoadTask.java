/*
 * Runs the first stage of a two-stage contact load off the main thread. onPreExecute shows the
 * controller's progress snackbar. doInBackground then runs the contacts use case with the activity
 * as context and a mode 1 ResultObserver. That observer decides whether the second stage runs, so
 * the task itself returns null.
 */
package app.load;

import android.os.AsyncTask;

import core.UseCase;
import app.sms.filter.ContextHolder;

public final class ListLoadTask extends AsyncTask
{
    public final LoadingController holder;

    public ListLoadTask(LoadingController loader)
    {
        super();
        this.holder = loader;
    }

    @Override
    public final Object doInBackground(Object[] args)
    {
        LoadingController loader = this.holder;
        UseCase useCase = loader.simpleLoader;
        ResultObserver observer = new ResultObserver(loader, 1);
        ContextHolder request = new ContextHolder();
        request.context = loader.activity;
        useCase.execute(observer, request);
        return null;
    }

    @Override
    public final void onPostExecute(Object args)
    {
        super.onPostExecute((Void)args);
    }

    @Override
    public final void onPreExecute()
    {
        super.onPreExecute();
        holder.snackbar.show();
    }
}
