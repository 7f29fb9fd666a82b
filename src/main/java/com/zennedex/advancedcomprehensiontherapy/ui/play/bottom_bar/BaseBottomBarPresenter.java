package com.zennedex.advancedcomprehensiontherapy.ui.play.bottom_bar;

import lannotra.therapylib.base.BasePresenter;

/**
 * Presenter of the play screen bottom bar; the fragment does the work.
 */
public class BaseBottomBarPresenter extends BasePresenter {
}
