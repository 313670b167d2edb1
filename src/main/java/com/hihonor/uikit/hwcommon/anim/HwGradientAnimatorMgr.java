/*
 * Applies an animated colour gradient to a focused control. An ObjectAnimator drives
 * setGradientValue with a fraction, and each named start/end colour pair is interpolated in ARGB
 * space. The "text_color" result is set on the callback's button and the "background_color" result
 * is passed to the helper.
 */
package com.hihonor.uikit.hwcommon.anim;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.util.Pair;

import androidx.annotation.Keep;

import com.hihonor.uikit.tv.hwbutton.widget.HwButton;

import java.util.HashMap;
import java.util.Map;

import unnamed.ContentInfoAdapter;
import unnamed.FocusGradientHelper;

public class HwGradientAnimatorMgr {
    /**
     * Each entry maps a colour role name to its start and end colours. Keys other than
     * "text_color" and "background_color" are interpolated but not applied.
     */
    public Map<String, Pair<Integer, Integer>> colorPairs = new HashMap(16);
    public ObjectAnimator animator;
    public FocusGradientHelper target;

    @Keep
    public void setGradientValue(float ratio) {
        int result;
        FocusGradientHelper helper = this.target;
        // Nothing is applied until both target and animator are set.
        if (helper == null || this.animator == null) {
            return;
        }
        ArgbEvaluator evaluator = new ArgbEvaluator();
        for (Map.Entry<String, Pair<Integer, Integer>> entry : this.colorPairs.entrySet()) {
            Pair<Integer, Integer> pair = entry.getValue();
            // A ratio of 0 gives pair.first and 1 gives pair.second; each ARGB channel is
            // interpolated on its own.
            result = ((Integer) evaluator.evaluate(ratio, pair.first, pair.second)).intValue();

            "icon_color".equals(entry.getKey());

            if ("text_color".equals(entry.getKey())) {
                ContentInfoAdapter clipTaskRunnable = helper.callback;
                // The text colour is applied only when the helper has both a callback and a host
                // view.
                if (clipTaskRunnable != null && helper.hostView != null) {
                    ((HwButton) clipTaskRunnable.value).setTextColor(result);
                }
            }
            if ("background_color".equals(entry.getKey())) {
                helper.applyBackgroundColor(result);
            }
        }
    }
}
