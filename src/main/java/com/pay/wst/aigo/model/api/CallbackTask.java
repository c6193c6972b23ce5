/*
 * Runs a listener's process step on a background thread through AsyncTask, calling onStart before
 * it and onResult after it on the main thread. Only the first argument passed to execute reaches
 * process. With no listener set, every hook is skipped and the result is null.
 */
package com.pay.wst.aigo.model.api;

import android.os.AsyncTask;

public class CallbackTask<T> extends AsyncTask<T,Integer,T> {

    private TaskListener listener;

    public interface TaskListener<T>{
        void onStart();
        T process(T param);
        void onResult(T result);
        void onProgress(int percent);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        notifyProgress(values);
    }

    @Override
    protected void onPreExecute() {
        if (listener!=null) listener.onStart();
    }

    @Override
    protected void onPostExecute(T result) {
        if (listener!=null) listener.onResult(result);
    }

    protected void notifyProgress(Integer...values){
        if(listener!=null){
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected T doInBackground(T... params) {
        return listener!=null?(T)listener.process(params.length > 0 ? params[0] : null):null;
    }

    /**
     * Returns this so the listener can be set in the same chain as execute.
     */
    public CallbackTask setListener(TaskListener listener){
        this.listener = listener;
        return this;
    }

}
