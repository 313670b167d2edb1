package unnamed;

import android.view.ViewTreeObserver;

/**
 * kind picks the target type. The target must be the class that kind casts to, or a
 * ClassCastException follows.
 */
public final class LayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

   public final int kind;
   public final Object target;

   public LayoutWatcher(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onGlobalLayout() {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         // Kinds 0 and 1 (appcompat popup watchers, absent library internals) are left out, so
         // every kind is the pasting window's layout pass.
         default: {
            ContentInfoAdapter adapter = ((PastingUiManager)target).clickTask;
            if (adapter != null) {
               HandoffUtils.logHandoverInfo("SuperClipboardManager", "onViewDrawed");
               SuperClipboardManager manager = (SuperClipboardManager)adapter.value;
               // Records the paste end time in milliseconds. With no adapter, nothing is recorded.
               manager.pasteFinished = true;
               manager.lastPasteTime = System.currentTimeMillis();
            }
            return;
         }
      }
   }
}
