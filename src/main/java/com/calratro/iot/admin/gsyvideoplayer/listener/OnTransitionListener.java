/*
 * Implements every Transition.TransitionListener callback as an empty method, so a subclass
 * overrides only the events it needs. TargetApi marks the use of android.transition, which is
 * available from KitKat.
 */
package com.calratro.iot.admin.gsyvideoplayer.listener;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * 共享元素转场监听，按需重写
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class OnTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
