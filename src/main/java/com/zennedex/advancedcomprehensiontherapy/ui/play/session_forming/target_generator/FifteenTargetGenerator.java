package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.target_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowItem;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import timber.log.Timber;

/**
 * Generates target and foil pictures for a trial from its target params
 */

public class FifteenTargetGenerator extends BaseFollowTargetGenerator {
    private static final String TAG = "FifteenTargetGenerator";

    private ArrayList<Integer> outedTargets = new ArrayList<>();

    public FifteenTargetGenerator(Context context, FollowTrial trial) {
        super(context, trial);
    }

    /**
     *  Generates targets from params
     */
    @Override
    protected void generateTrialTargets() {
        if(isLite) {
            generateLiteTargets();
        } else {

            /**
             * Full version
             */
            for (int i = 0; i < mTrial.getTargets().size(); i++) {

                // Requirements and targets are parallel arrays: requirement j names the property,
                // and target value j is what it must equal.
                String[] targetParam = mTrial.getTargetRequirements().get(i);
                String[] target = mTrial.getTargets().get(i);
                Timber.d("generateTrialTargets: target = " + Arrays.toString(target));

                QueryBuilder<FollowItem> targetQuery = mDaoSession.getFollowItemDao().queryBuilder();
                for (int j = 0; j < targetParam.length; j++) {
                    targetQuery.where(getItemPropertyName(targetParam[j]).eq(target[j]));
                }

                Timber.d("generateTrialTargets: " + targetQuery.list().size());
                ArrayList<FollowItem> items = (ArrayList<FollowItem>) targetQuery.list();
                Collections.shuffle(items);

                // An empty result makes nextInt(0) throw IllegalArgumentException.
                int index = new Random().nextInt(items.size());
                mTrial.addTargetPicture(items.get(index).getPicture());
            }
        }

    }

    @Override
    protected void generateTrialFoils() {
        // One foil per target, so the foil count equals the target count.
        for (int i = 0; i< mTrial.getTargets().size(); i++) {
            String[] targetParam = mTrial.getTargetRequirements().get(i);
            String[] target = mTrial.getTargets().get(i);
            Timber.d("generateTrialTargets: target = " + Arrays.toString(target));
            generateSameNameFoils(targetParam, target, i);
        }
    }

    /**
     * Adds one foil per target: an item with the same last param as the target
     * and the same first param as the target four positions further (i + 4), not yet used as foil
     */

    protected void generateSameNameFoils(String [] targetParam, String[] target, int i) {
        QueryBuilder<FollowItem> targetQuery = mDaoSession.getFollowItemDao().queryBuilder();

        // The foil must match the target's last property value.
        targetQuery.where(getItemPropertyName(targetParam[targetParam.length - 1])
                .eq(target[targetParam.length - 1] ));

        // Wraps around the target list. Example: with 6 targets, i = 3 uses target 1. That
        // target's first value is filtered using target i's first property name.
        int targetIndex = (i + 4) % mTrial.getTargets().size();
        targetQuery.where(getItemPropertyName(targetParam[0])
                .eq(mTrial.getTargets().get(targetIndex)[0] ));

        Timber.d("generateTrialTargets: " + targetQuery.list().size());
        ArrayList<FollowItem> items = (ArrayList<FollowItem>) targetQuery.list();
        int index = new Random().nextInt(items.size());
        // Redraws until the picture differs from every foil already added; targets are not
        // checked. A drawn foil leaves the list, so when every item is a foil the last one stays.
        while (isSameAsFoils(items.get(index)) && items.size() > 1) {
            items.remove(index);
            Collections.shuffle(items);
            index = new Random().nextInt(items.size());
        }
        mTrial.addFoilPicture(items.get(index).getPicture());
    }


    protected boolean isSameAsFoils(FollowItem item) {
        // Compares by picture string, so two items with the same picture count as the same foil.
        for (String foil : mTrial.getTargetFoils()) {
            if (foil.equals(item.getPicture())){
                return true;
            }
        }
        return false;
    }

}
