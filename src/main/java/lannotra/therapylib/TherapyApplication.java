/*
 * Base Application that starts TestFairy in debug builds, runs the subclass setup hooks, plants a
 * Timber tree and keeps a static reference to itself.
 */
package lannotra.therapylib;

import android.app.Application;
import android.util.Log;

import com.testfairy.TestFairy;

import timber.log.Timber;

public abstract class TherapyApplication extends Application {

  private static TherapyApplication sInstance;

  public void onCreate() {
    super.onCreate();
    Log.d("TAG", "App create");
    if (GlobalConfig.APP_DEBUG){
      TestFairy.begin(this, getString(R.string.testfairy_app_token));
    }
    initObbVersion();
    initImageLoader();
    initTimber();
    // Set last, so getInstance returns null until onCreate, including the hooks above, has
    // finished; Timber is also planted after the hooks, so their Timber calls reach no tree.
    sInstance = this;
  }

  protected abstract void initObbVersion();

  public abstract void initImageLoader();

  protected void initTimber(){
    Timber.plant(new Timber.DebugTree());
  }

  public static TherapyApplication getInstance() {
    return sInstance;
  }
}
