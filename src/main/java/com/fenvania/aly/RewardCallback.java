/*
 * AdManager.onRewardEarned calls this on the activity registered with ActivityUtils.
 */
package com.fenvania.aly;

public interface RewardCallback {
    public void rewardVideoReward();
}
