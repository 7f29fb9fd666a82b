package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.hint;

import lannotra.therapylib.base.BasePresenter;

/**
 * Presenter of the level preview dialog; the dialog does the work.
 */
public class HintDialogPresenter extends BasePresenter {
}
