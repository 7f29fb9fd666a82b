/*
 * Picks target and foil pictures for a follow trial whose targets are each described by several
 * parameters; the method names treat the last parameter as the name and the earlier ones as
 * adjectives. A target picture comes from an item matching every value of its target, unless the
 * inherited isLite flag hands the work to generateLiteTargets. For each target, two foils follow
 * in a fixed order: a same-name one, then a same-adjectives one. Each foil draw checks the foils
 * already stored on mTrial, so later draws skip pictures chosen before.
 */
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

public class NameAdjectivesTargetGenerator extends BaseFollowTargetGenerator {

    private static final String TAG = NameAdjectivesTargetGenerator.class.getSimpleName();

    public NameAdjectivesTargetGenerator(Context context, FollowTrial trial) {
        super(context, trial);
    }

    @Override
    protected void generateTrialTargets() {
        if (isLite) {
            generateLiteTargets();
        } else {
            // Requirement and value arrays are read at the same index i, and inside them at the
            // same index j, so the two lists must line up in order and length.
            for (int i = 0; i < mTrial.getTargets().size(); i++) {
                // Переменная хранит требования к параметрам целей
                String[] targetParam = mTrial.getTargetRequirements().get(i);
                // Переменная хранит значения для целей
                String[] target = mTrial.getTargets().get(i);
                Timber.d("generateTrialTargets: target = " + Arrays.toString(target));
                QueryBuilder<FollowItem> targetQuery = mDaoSession.getFollowItemDao().queryBuilder();
                for (int j = 0; j < targetParam.length; j++) {
                    // Each where call adds a condition that must hold together with the earlier
                    // ones, so an item matches only if it has every listed value.
                    targetQuery.where(getItemPropertyName(targetParam[j]).eq(target[j]));
                }
                // list() runs the query, and it is called here for the count and again on the next
                // line for the items, so the query runs twice.
                Timber.d("generateTrialTargets: " + targetQuery.list().size());
                ArrayList<FollowItem> items = (ArrayList) targetQuery.list();
                Collections.shuffle(items);
                int index = new Random().nextInt(items.size());
                mTrial.addTargetPicture(items.get(index).getPicture());
            }
        }
    }

    @Override
    protected void generateTrialFoils() {
        for (int i = 0; i < mTrial.getTargets().size(); i++) {
            // Переменная хранит требования к параметрам целей
            String[] targetParam = mTrial.getTargetRequirements().get(i);
            // Переменная хранит значения для целей
            String[] target = mTrial.getTargets().get(i);
            Timber.d("generateTrialTargets: target = " + Arrays.toString(target));
            // Each of the two calls adds exactly one foil, so a trial with n targets gets 2n foils
            // here, ordered same-name then same-adjectives for each target.
            generateSameNameFoils(targetParam, target);
            generateSameAdjectivesFoils(targetParam, target);
        }
    }

    /**
     * Finds an item that keeps every value but the last; e.g. with values {a, b, c}, a match has a
     * and b but not c.
     */
    protected void generateSameAdjectivesFoils(String[] targetParam, String[] target) {
        QueryBuilder<FollowItem> targetQuery = mDaoSession.getFollowItemDao().queryBuilder();
        targetQuery.where(getItemPropertyName(targetParam[targetParam.length - 1]).notEq(target[targetParam.length - 1]));
        for (int j = 0; j < targetParam.length - 1; j++) {
            targetQuery.where(getItemPropertyName(targetParam[j]).eq(target[j]));
        }
        Timber.d("generateTrialTargets: " + targetQuery.list().size());
        ArrayList<FollowItem> items = (ArrayList) targetQuery.list();
        int index = new Random().nextInt(items.size());
        // Redraws until the picture is not already a foil; a drawn foil leaves the list, so when
        // every item is a foil the last one stays. An empty query result makes nextInt throw
        // IllegalArgumentException.
        while (isSameAsFoils(items.get(index)) && items.size() > 1) {
            items.remove(index);
            Collections.shuffle(items);
            index = new Random().nextInt(items.size());
        }
        mTrial.addFoilPicture(items.get(index).getPicture());
    }

    /**
     * Mirror of generateSameAdjectivesFoils: the last value must match and every earlier one must
     * differ; e.g. with values {a, b, c}, a match has c but neither a nor b.
     */
    protected void generateSameNameFoils(String[] targetParam, String[] target) {
        QueryBuilder<FollowItem> targetQuery = mDaoSession.getFollowItemDao().queryBuilder();
        targetQuery.where(getItemPropertyName(targetParam[targetParam.length - 1]).eq(target[targetParam.length - 1]));
        for (int j = 0; j < targetParam.length - 1; j++) {
            targetQuery.where(getItemPropertyName(targetParam[j]).notEq(target[j]));
        }
        Timber.d("generateTrialTargets: " + targetQuery.list().size());
        ArrayList<FollowItem> items = (ArrayList) targetQuery.list();
        int index = new Random().nextInt(items.size());
        // Same redraw rule as in generateSameAdjectivesFoils: a repeated picture is removed and
        // another is drawn while more than one item remains.
        while (isSameAsFoils(items.get(index)) && items.size() > 1) {
            items.remove(index);
            Collections.shuffle(items);
            index = new Random().nextInt(items.size());
        }
        mTrial.addFoilPicture(items.get(index).getPicture());
    }

    // Метод проверяет, совпадает ли объект с тем, что уже добавлено
    protected boolean isSameAsFoils(FollowItem item) {
        // Compares whole picture strings with equals, and only against foils, not targets.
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
