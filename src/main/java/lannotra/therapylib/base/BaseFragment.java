/*
 * Base fragment that registers itself on the EventBus, owns a presenter and forwards its own
 * lifecycle events to that presenter.
 */
package lannotra.therapylib.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment{

  protected BasePresenter mPresenter;
  protected Bundle mSavedState;

  protected abstract BasePresenter createPresenter();

  protected abstract void sendFragmentReadyMessage();

  /**
   * Subclasses must call this before onResume, since every lifecycle override here dereferences
   * mPresenter. The isRegistered check avoids the exception EventBus throws when the same
   * subscriber registers twice.
   */
  protected void onCreateFragment(Bundle savedInstanceState){
    mSavedState = savedInstanceState;

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    mPresenter = createPresenter();
    mPresenter.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Fragment destruction maps to the presenter's onPause; the presenter's onDestroy waits for
    // onDetach.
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
    // Sent on every resume, after the presenter has resumed.
    sendFragmentReadyMessage();
  }

  @Override public void onDetach() {
    super.onDetach();
    mPresenter.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
