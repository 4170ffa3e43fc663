/*
 * Lists the reward scenes, each tied to one singleton RewardModel and to a numeric code that
 * RewardDialog logs as its entrance: FIRST_LAUNCH 1, FIRST_EXIT 2, UNLOCK_PAY 3.
 */
package com.torvetec.module.common.dialog.reward;

import app.reward.FirstExitRewardModel;
import app.reward.FirstLaunchRewardModel;
import app.reward.RewardModel;
import app.reward.UnlockPayRewardModel;

public enum RewardModelType {

    FIRST_EXIT {
        @Override
        public RewardModel getModel() {
            return FirstExitRewardModel.getInstance();
        }

        @Override
        public int getCode() {
            return 2;
        }
    },
    FIRST_LAUNCH {
        @Override
        public RewardModel getModel() {
            return FirstLaunchRewardModel.getInstance();
        }

        @Override
        public int getCode() {
            return 1;
        }
    },
    UNLOCK_PAY {
        @Override
        public RewardModel getModel() {
            return UnlockPayRewardModel.getInstance();
        }

        @Override
        public int getCode() {
            return 3;
        }
    };

    public abstract RewardModel getModel();

    abstract public int getCode();

    /**
     * Matches on the exact runtime class, so a subclass of a listed model finds no scene. A model
     * with no match throws instead of returning null.
     */
    public static RewardModelType getModelType(RewardModel model) {
        RewardModelType[] senses = RewardModelType.values();
        for (RewardModelType type : senses) {
            if (type.getModel().getClass().equals(model.getClass())) {
                return type;
            }
        }
        throw new RuntimeException("reward model: " + model.getClass() + " not init in RewardModelType.");
    }

}
