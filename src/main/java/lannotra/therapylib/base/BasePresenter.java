package lannotra.therapylib.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base for presenters. A presenter is on the default EventBus from onCreate (or onResume, for
 * presenters that never get onCreate) until onPause or onDestroy; onResume registers it again.
 * onFragmentPause keeps it registered. The checks allow subclasses that register themselves.
 */
public class BasePresenter {

    public void onCreate(Bundle savedInstanceState) {
        register();
    }

    public void onResume() {
        register();
    }

    public void onPause() {
        unregister();
    }

    public void onFragmentPause() {
    }

    public void onDestroy() {
        unregister();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    private void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Gives presenters with no subscriber methods of their own one, so register does not throw.
     */
    @Subscribe
    public void onStubEvent(MessageStub message) {
    }
}
