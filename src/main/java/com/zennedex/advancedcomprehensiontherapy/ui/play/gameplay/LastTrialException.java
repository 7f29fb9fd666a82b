/*
 * Checked exception that only carries a message, for the last trial.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay;

public class LastTrialException extends Exception {
    public LastTrialException(String message) {
        super(message);
    }
}
