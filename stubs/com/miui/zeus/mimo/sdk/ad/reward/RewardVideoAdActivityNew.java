package com.miui.zeus.mimo.sdk.ad.reward;

/** Stand-in for the ad SDK's newer reward video screen: the same plain screen. */
public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
