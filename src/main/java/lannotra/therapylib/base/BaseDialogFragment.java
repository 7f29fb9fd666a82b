/*
 * Ties a dialog fragment and its presenter to the default EventBus across the dialog's lifecycle.
 * A subclass must call onCreateFragment before onResume, because every override uses mPresenter.
 * Pausing keeps the presenter registered. The dialog's onDestroy unregisters the presenter through
 * onPause, and onDetach finishes the presenter and unregisters the dialog.
 */
package lannotra.therapylib.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Dialog twin of BaseFragment.
 */
public abstract class BaseDialogFragment extends DialogFragment {

  protected BasePresenter mPresenter;
  protected Bundle mSavedState;

  protected abstract BasePresenter createPresenter();

  protected abstract void sendFragmentReadyMessage();

  protected void onCreateFragment(Bundle savedInstanceState){
    mSavedState = savedInstanceState;

    // The check lets onCreateFragment run again without registering twice, which EventBus rejects.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    mPresenter = createPresenter();
    mPresenter.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mPresenter.onPause();
  }

  @Override
  public void onPause() {
    super.onPause();
    mPresenter.onFragmentPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    mPresenter.onResume();
    // Sent on every resume, not only the first.
    sendFragmentReadyMessage();
  }

  @Override public void onDetach() {
    super.onDetach();
    mPresenter.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Gives dialogs with no subscriber methods of their own one, so register does not throw.
   */
  @Subscribe
  public void onStubEvent(MessageStub message) {
  }
}
