/*
 * Base for play-field fragments: it inflates the layout whose resource id arrives in the
 * arguments, lets the subclass bind its views, attaches the shared Gameplay taken from the hosting
 * PlayActivity and then continues the base fragment's creation. It stays registered on the default
 * EventBus from onResume until onDestroy. When a MessageOnClick tagged "show_overlay" arrives, it
 * asks the subclass to post where its hint controls sit.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy.ui.play.PlayActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.therapylib.base.BaseFragment;
import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.ui.view.ImageButton;

import timber.log.Timber;

public abstract class BasePlayFragment extends BaseFragment {
    private static final String TAG = BasePlayFragment.class.getSimpleName();

    protected static final String ARG_LAYOUT_ID = "play_layout_id";
    protected int mLayoutResId;

    protected View mRootView;
    protected Gameplay mGameplayPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must carry ARG_LAYOUT_ID, as a subclass's newInstance sets it; a fragment
        // built without arguments fails here.
        mLayoutResId = getArguments().getInt(BasePlayFragment.ARG_LAYOUT_ID);
        Timber.d("onCreateView: mLayoutResId = " + mLayoutResId);
        mRootView = View.inflate(getContext(), mLayoutResId, null);
        bindLayout(mRootView);
        // Gameplay is taken from the activity, which replaces the one given in newInstance; a
        // recreated fragment would not keep that field. The host must be a PlayActivity for this
        // cast.
        setGameplayPresenter(((PlayActivity) getActivity()).getGameplayPresenter());
        // This runs only after views are bound and Gameplay is set, so whatever it triggers sees
        // both.
        onCreateFragment(savedInstanceState);
        return mRootView;
    }

    @Override
    protected abstract BasePresenter createPresenter();

    protected abstract void bindLayout(View rootView);

    protected abstract void bindHintLayout(ImageButton hintButton, TextView textHint);

    @Override
    protected void sendFragmentReadyMessage() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        super.onPause();
        // Unregistering waits until onDestroy, so events still reach a paused fragment.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice, which EventBus rejects, when onResume runs again
        // before onDestroy.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void setLayoutResId(int layoutId) {
        this.mLayoutResId = layoutId;
    }

    public void setGameplayPresenter(Gameplay gameplayPresenter) {
        this.mGameplayPresenter = gameplayPresenter;
    }

    protected abstract void sendHintPositionMessage();

    @Subscribe
    public void onClickEvent(MessageOnClick message) {
        if(message.getButtonTag().equals("show_overlay")) {
            sendHintPositionMessage();
        }
    }

}
