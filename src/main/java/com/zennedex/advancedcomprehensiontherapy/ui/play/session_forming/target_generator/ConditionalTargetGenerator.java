/*
 * Fills a conditional FollowTrial: a hypothesis picture first, then the remaining targets, then
 * the foils. mUsedNames is shared by the three steps and holds every name taken so far, so later
 * queries can exclude those names. generateHypothesisTarget creates that list, so it must run
 * before generateTargets and generateTrialFoils. The trial's condition flag decides whether the
 * hypothesis picture keeps or avoids the colour given in the second target entry.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.target_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowItem;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowItemDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Random;

import timber.log.Timber;

/**
 * Generates trial items for "Conditional" activity.
 */

public class ConditionalTargetGenerator extends BaseFollowTargetGenerator {
    private static final String TAG = "ConditionalTargetGenerator";

    private ArrayList<String> mUsedNames;

    public ConditionalTargetGenerator(Context context, FollowTrial trial) {
        super(context, trial);
    }

    @Override
    protected void generateTrialTargets() {
        generateHypothesisTarget();
        generateTargets();
    }

    private void generateHypothesisTarget() {
        // Target entry 0 supplies the name and entry 1 the colour, each read from the first
        // element of its array.
        String targetName = mTrial.getTargets().get(0)[0];
        String targetColor = mTrial.getTargets().get(1)[0];

        mUsedNames = new ArrayList<>();
        mUsedNames.add(targetName);

        QueryBuilder<FollowItem> targetQuery = mDaoSession.getFollowItemDao().queryBuilder()
                .where(FollowItemDao.Properties.Name.eq(targetName));
        // With the condition true, the picture has the given colour; with it false, the picture
        // can be any other colour of the same name.
        if (mTrial.getCondition()) {
            targetQuery.where(FollowItemDao.Properties.Color.eq(targetColor));
        } else {
            targetQuery.where(FollowItemDao.Properties.Color.notEq(targetColor));
        }

        ArrayList<FollowItem> items = (ArrayList<FollowItem>) targetQuery.list();
        // The pick is random among the matches; an empty list makes nextInt throw
        // IllegalArgumentException.
        int index = new Random().nextInt(items.size());
        mTrial.addTargetPicture(items.get(index).getPicture());
    }

    private void generateTargets() {

        // Lite mode adds exactly two targets: a fixed item from the lite level's name1 and color1,
        // then a random item named by target entry 3.
        if (isLite) {

            Timber.d("generateTargets: 1 query params eq = {" + mLiteLevels.get(mTrial.getLevelNumber().intValue() - 1)
                    .getName1() + ", " + mLiteLevels.get(mTrial.getLevelNumber().intValue() - 1)
                    .getColor1() + "}, notEq = {" + mUsedNames.get(0) + "}");

            QueryBuilder<FollowItem> targetQuery = mDaoSession.getFollowItemDao().queryBuilder()
                    .where(FollowItemDao.Properties.Name.eq(mLiteLevels.get(mTrial.getLevelNumber().intValue() - 1)
                            .getName1()))
                    .where(FollowItemDao.Properties.Color.eq(mLiteLevels.get(mTrial.getLevelNumber().intValue() - 1)
                            .getColor1()))
                    .where(FollowItemDao.Properties.Name.notIn(mUsedNames));
            // This list() call runs the query only to log an empty result; the next line queries
            // again for the items.
            if (targetQuery.list().isEmpty()) {
                Timber.d("generateTargets: 1 list is empty");
            }
            ArrayList<FollowItem> items = (ArrayList<FollowItem>) targetQuery.list();
            // The first match is used here, not a random one, unlike the other picks.
            mTrial.addTargetPicture(items.get(0).getPicture());
            mUsedNames.add(mLiteLevels.get(mTrial.getLevelNumber().intValue() - 1).getName1());

            String targetName = mTrial.getTargets().get(3)[0];
            Timber.d("generateTargets: 2 query params: eq = {" + targetName + "}, noteq = {" + mUsedNames.get(0) +
                    ", " + mUsedNames.get(1) + "}");
            targetQuery = mDaoSession.getFollowItemDao().queryBuilder()
                    .where(FollowItemDao.Properties.Name.eq(targetName))
                    .where(FollowItemDao.Properties.Name.notIn(mUsedNames));
            if (targetQuery.list().isEmpty()) {
                Timber.d("generateTargets: 2 list is empty");
            }
            ArrayList<FollowItem> nameItems = (ArrayList<FollowItem>) targetQuery.list();
            int index = new Random().nextInt(nameItems.size());
            mTrial.addTargetPicture(nameItems.get(index).getPicture());

            mUsedNames.add(targetName);
        } else {
            // Full mode takes each entry from index 2 onward and picks a random picture with that
            // name. A name already in mUsedNames leaves the query empty, so nextInt throws.
            for (int i = 2; i < mTrial.getTargets().size(); i++) {
                String targetName = mTrial.getTargets().get(i)[0];
                QueryBuilder<FollowItem> targetQuery = mDaoSession.getFollowItemDao().queryBuilder()
                        .where(FollowItemDao.Properties.Name.eq(targetName))
                        .where(FollowItemDao.Properties.Name.notIn(mUsedNames));

                ArrayList<FollowItem> items = (ArrayList<FollowItem>) targetQuery.list();
                int index = new Random().nextInt(items.size());
                mTrial.addTargetPicture(items.get(index).getPicture());

                mUsedNames.add(targetName);
            }
        }

    }

    @Override
    protected void generateTrialFoils() {
        // Foils use names not yet taken by targets or earlier foils
        for (int i = 0; i < mTrial.getFoilsCount() + 1; i++) {
            // The loop adds getFoilsCount() plus one foils, so a count of 3 gives 4. Each foil
            // comes from any name not yet used, and its name is then recorded, so all foils differ
            // in name from each other and from the targets.
            QueryBuilder<FollowItem> targetQuery = mDaoSession.getFollowItemDao().queryBuilder()
                    .where(FollowItemDao.Properties.Name.notIn(mUsedNames));
            ArrayList<FollowItem> items = (ArrayList<FollowItem>) targetQuery.list();
            int index = new Random().nextInt(items.size());
            mTrial.addFoilPicture(items.get(index).getPicture());
            mUsedNames.add(items.get(index).getName());
        }
    }
}
