/*
 * Reuses OnlyNameTargetGenerator's target and foil selection, changing only how an already chosen
 * foil is detected.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.target_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowItem;

public class OnlyAdjectivesTargetGenerator extends OnlyNameTargetGenerator {

    public OnlyAdjectivesTargetGenerator(Context context, FollowTrial trial) {
        super(context, trial);

    }

    @Override
    protected boolean isSameAsFoils(String param, FollowItem item) {
        boolean isSameAsFoils = false;
        for (String foil : mTrial.getTargetFoils()) {
            if (foil.equals(item.getPicture())) {
                isSameAsFoils = true;
                break;
            }
        }
        return isSameAsFoils;
    }
}
