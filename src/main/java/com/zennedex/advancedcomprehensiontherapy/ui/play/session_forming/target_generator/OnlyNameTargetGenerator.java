/*
 * Builds a trial where targets and foils differ by one parameter, the first entry of each
 * requirement array. Targets match the first value of their own target unless the inherited isLite
 * flag routes to generateLiteTargets. Foils come from items whose first value differs from the
 * first target's, filtered against every target and every foil already added.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.target_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class OnlyNameTargetGenerator extends BaseFollowTargetGenerator {

    public OnlyNameTargetGenerator(Context context, FollowTrial trial) {
        super(context, trial);
    }

    @Override
    protected void generateTrialTargets() {
        if (isLite) {
            generateLiteTargets();
        } else {
            for (int i = 0; i < mTrial.getTargets().size(); i++) {
                // Переменная хранит требования к параметрам целей
                String[] targetParam = mTrial.getTargetRequirements().get(i);
                // Переменная хранит значения для целей
                String[] target = mTrial.getTargets().get(i);
                // Only index 0 of each requirement and value array is used; further entries are
                // ignored here.
                ArrayList<FollowItem> items = (ArrayList) mDaoSession.getFollowItemDao().queryBuilder()
                        .where(getItemPropertyName(targetParam[0]).eq(target[0]))
                        .list();
                Collections.shuffle(items);
                int index = new Random().nextInt(items.size());
                mTrial.addTargetPicture(items.get(index).getPicture());
            }
        }
    }

    @Override
    protected void generateTrialFoils() {
        // Переменная хранит требования к параметрам целей
        String[] targetParam = mTrial.getTargetRequirements().get(0);
        // Переменная хранит значения для целей
        String[] target = mTrial.getTargets().get(0);
        // Foils use only the first target's requirement and value, whatever the number of targets.
        ArrayList<FollowItem> items = (ArrayList) mDaoSession.getFollowItemDao().queryBuilder()
                .where(getItemPropertyName(targetParam[0]).notEq(target[0]))
                .list();
        Collections.shuffle(items);
        // Each pass checks only the front item of a freshly shuffled list, reshuffling until it
        // passes both tests; the list is never shortened, so an added foil stays a candidate and
        // is turned away by the foil test.
        for (int i = 0; i < mTrial.getFoilsCount(); i++) {
            boolean isSameWithTarget = isSameAsTargets(targetParam[0], items.get(0));
            boolean isSameWithFoil = isSameAsFoils(targetParam[0], items.get(0));
            while (isSameWithTarget || isSameWithFoil) {
                Collections.shuffle(items);
                isSameWithTarget = isSameAsTargets(targetParam[0], items.get(0));
                isSameWithFoil = isSameAsFoils(targetParam[0], items.get(0));
            }
            mTrial.addFoilPicture(items.get(0).getPicture());
            Collections.shuffle(items);
        }
    }

    /**
     * True when any target's first value equals the item's value for param; e.g. targets {x} and
     * {y} reject items whose value is x or y.
     */
    protected boolean isSameAsTargets(String param, FollowItem item) {
        boolean isSameAsTarget = false;
        for (String[] target : mTrial.getTargets()) {
            if (target[0].equals(item.getValueByParam(param))) {
                isSameAsTarget = true;
                break;
            }
        }
        return isSameAsTarget;
    }

    protected boolean isSameAsFoils(String param, FollowItem item) {
        boolean isSameAsFoils = false;
        for (String foil : mTrial.getTargetFoils()) {
            // Substring test on each stored foil picture, so a value is rejected if it appears
            // anywhere inside a foil already added.
            if (foil.contains(item.getValueByParam(param))) {
                isSameAsFoils = true;
                break;
            }
        }
        return isSameAsFoils;
    }
}
