package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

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
         case 0: {
            CascadingPopupWatcher watcher = (CascadingPopupWatcher)target;
            if (watcher.isShowing()) {
               ArrayList entries = watcher.entries;
               // Nothing happens when there are no entries or when the first entry is modal.
               if (entries.size() > 0 && !((ListenerBinding)entries.get(0)).source.modal) {
                  View anchor = watcher.anchor;
                  // On every layout pass the popups are shown again while the anchor is visible. A
                  // missing or hidden anchor dismisses them instead.
                  if (anchor != null && anchor.isShown()) {
                     for (ListenerBinding binding : (ArrayList<ListenerBinding>)entries) {
                        binding.source.show();
                     }
                  } else {
                     watcher.dismiss();
                  }
               }
            }
            return;
         }
         case 1: {
            PopupWatcher popupWatcher = (PopupWatcher)target;
            if (popupWatcher.isShowing()) {
               PopupListWindow popup = popupWatcher.popup;
               if (!popup.modal) {
                  View anchor = popupWatcher.anchor;
                  if (anchor != null && anchor.isShown()) {
                     popup.show();
                  } else {
                     popupWatcher.dismiss();
                  }
               }
            }
            return;
         }
         // This covers every kind other than 0 and 1.
         default: {
            ContentInfoAdapter adapter = ((PastingUiManager)target).contentAdapter;
            if (adapter != null) {
               HandoffUtils.logHandoverInfo("SuperClipboardManager", "onViewDrawed");
               SuperClipboardManager manager = (SuperClipboardManager)adapter.owner;
               // Records the paste end time in milliseconds. With no adapter, nothing is recorded.
               manager.pasteFinished = true;
               manager.lastPasteTime = System.currentTimeMillis();
            }
            return;
         }
      }
   }
}
