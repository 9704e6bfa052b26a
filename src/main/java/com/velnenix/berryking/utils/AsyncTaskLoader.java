/*
 * Runs each IAsyncCallback's workToDo in the order given to execute on AsyncTask's background
 * thread, then calls every onComplete in the same order on the UI thread.
 */
package com.velnenix.berryking.utils;

import android.os.AsyncTask;

public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean>{

    IAsyncCallback[] callbacks;

    @Override
    protected Boolean doInBackground(IAsyncCallback... callbacks) {
        // Kept in a field because onPostExecute receives only the result, not the callbacks passed
        // to execute.
        this.callbacks = callbacks;
        for (IAsyncCallback callback : this.callbacks) {
            callback.workToDo();
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        for(IAsyncCallback callback : callbacks)
        {
            callback.onComplete();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }


} // end of AsyncTaskLoader
