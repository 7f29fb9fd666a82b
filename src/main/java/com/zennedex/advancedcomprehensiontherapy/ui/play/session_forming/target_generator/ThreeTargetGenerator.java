/*
 * Extends the name-and-adjectives generator by adding one more foil, after the inherited ones,
 * that shares none of the first target's values.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.target_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowItem;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import timber.log.Timber;

public class ThreeTargetGenerator extends NameAdjectivesTargetGenerator {

    private static final String TAG = ThreeTargetGenerator.class.getSimpleName();

    public ThreeTargetGenerator(Context context, FollowTrial trial) {
        super(context, trial);
    }

    @Override
    protected void generateTrialFoils() {
        // The parent's foils must be added first, so that isSameAsFoils in generateDifferentFoil
        // can skip pictures already chosen.
        super.generateTrialFoils();
        generateDifferentFoil();
    }

    private void generateDifferentFoil() {
        // Only the first target is used; with values {a, b}, a match has neither a nor b, since
        // there is one not-equal condition per requirement.
        String[] targetParam = mTrial.getTargetRequirements().get(0);
        String[] target = mTrial.getTargets().get(0);
        QueryBuilder<FollowItem> foilsQuery = mDaoSession.getFollowItemDao().queryBuilder();
        for (int j = 0; j < targetParam.length; j++) {
            foilsQuery.where(getItemPropertyName(targetParam[j]).notEq(target[j]));
        }
        // Runs the query once for this log line and again on the next line.
        Timber.d("generateTrialTargets: " + foilsQuery.list().size());
        ArrayList<FollowItem> items = (ArrayList) foilsQuery.list();
        int index = new Random().nextInt(items.size());
        // Redraws until the picture is not already a foil; a drawn foil leaves the list, so when
        // every item is a foil the last one stays. An empty result makes nextInt throw.
        while (isSameAsFoils(items.get(index)) && items.size() > 1) {
            items.remove(index);
            Collections.shuffle(items);
            index = new Random().nextInt(items.size());
        }
        mTrial.addFoilPicture(items.get(index).getPicture());
    }
}
