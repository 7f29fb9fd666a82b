package com.zennedex.advancedcomprehensiontherapy.ui.play.toolbar;

import lannotra.therapylib.base.BasePresenter;

/**
 * Presenter of the play screen toolbar; the fragment does the work.
 */
public class ToolbarPresenter extends BasePresenter {
}
