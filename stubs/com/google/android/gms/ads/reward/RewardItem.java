// Stand-in for Google Mobile Ads' RewardItem: the reward a watched video gives; nothing reads it.
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount, which the real reward item gives.
 */
public interface RewardItem {
}
