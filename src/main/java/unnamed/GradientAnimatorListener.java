/*
 * Listens to a gradient animation and, when it is cancelled or ends, settles the colour of each
 * key in the manager's colorPairs on the manager's target.
 */
package unnamed;

import android.animation.Animator;

import com.hihonor.uikit.hwcommon.anim.HwGradientAnimatorMgr;

public final class GradientAnimatorListener implements Animator.AnimatorListener {
	/**
	 * target and colorPairs are read from the manager at each callback, so changes made to them
	 * before the animation stops are honoured.
	 */
	public final HwGradientAnimatorMgr manager;

public GradientAnimatorListener(HwGradientAnimatorMgr manager) {
this.manager=manager;
	}

	/**
	 * When mgr.target is null, nothing runs. Cancel and end settle the colour of every key of
	 * mgr.colorPairs, so either outcome resets the same keys.
	 */
	@Override
	public final void onAnimationCancel(Animator animator) {
HwGradientAnimatorMgr mgr = this.manager;
if (mgr.target != null) {

for (String colorKey : mgr.colorPairs.keySet()) {
	mgr.target.settleColor(colorKey);
}

}
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
HwGradientAnimatorMgr mgr = this.manager;
if (mgr.target != null) {

for (String colorKey : mgr.colorPairs.keySet()) {
	mgr.target.settleColor(colorKey);
}

}
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
}

	@Override
	public final void onAnimationStart(Animator animator) {
HwGradientAnimatorMgr mgr = this.manager;
if (mgr.target != null) {

for (String colorKey : mgr.colorPairs.keySet()) {
	mgr.target.getClass();
boolean isColorKey="icon_color".equals(colorKey);
	isColorKey="text_color".equals(colorKey);
	isColorKey="background_color".equals(colorKey);

}

}
	}
}
