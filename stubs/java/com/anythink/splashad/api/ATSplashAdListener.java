// Stand-in for the TopOn ad SDK (an ad service, not rebuilt): what a splash ad reports.
package com.anythink.splashad.api;

public interface ATSplashAdListener {
    void onAdLoaded(boolean isTimeout);

    void onNoAdError(String error);

    void onAdLoadTimeout();

    void onAdDismiss();
}
