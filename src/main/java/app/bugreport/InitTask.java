package app.bugreport;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Loads (or first creates) the Android TV remote's credentials off the main thread and hands them to
 * onPostExecute; null when the key store cannot be read or written.
 */
public abstract class InitTask extends AsyncTask<Context, Void, ViewBindingFragment> {
    @Override
    protected ViewBindingFragment doInBackground(Context... contexts) {
        try {
            return ViewBindingFragment.load(contexts[0]);
        } catch (Exception e) {
            Log.w("InitTask", "Android TV credentials unavailable", e);
            return null;
        }
    }

    @Override
    public abstract void onPostExecute(ViewBindingFragment credentials);
}
