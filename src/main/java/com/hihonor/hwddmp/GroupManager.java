/*
 * Declares two SDK-side interfaces and private binder stubs that wrap them as
 * ITrustGroupChangeListener and ICreateNonIdGroupCallback implementations. The group-change
 * adapter takes its identity from the SDK listener it wraps, so it can be found in hashed
 * collections by that listener.
 */
package com.hihonor.hwddmp;

import com.hihonor.hwddmp.trustengine.ICreateNonIdGroupCallback;
import com.hihonor.hwddmp.trustengine.ITrustGroupChangeListener;

import java.util.List;
import java.util.Objects;

public class GroupManager {
    private class TrustGroupChangeListenerAdapter extends ITrustGroupChangeListener.Stub {
        /**
         * The wrapped listener is the only state that equals and hashCode read.
         */
        public TrustGroupChangeListenerSdk trustGroupChangeListenerSdk;

        public TrustGroupChangeListenerAdapter(TrustGroupChangeListenerSdk listenerSdk) {
            this.trustGroupChangeListenerSdk = listenerSdk;
        }

        /**
         * Two adapters are equal when they wrap equal SDK listeners, or when both wrap null, so a
         * second adapter built for the same listener matches the first.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (other != null && other instanceof GroupManager.TrustGroupChangeListenerAdapter) {
                GroupManager.TrustGroupChangeListenerAdapter adapter = (GroupManager.TrustGroupChangeListenerAdapter) other;
                return Objects.equals(this.trustGroupChangeListenerSdk, adapter.trustGroupChangeListenerSdk);
            } else {
                return false;
            }
        }

        /**
         * Hashes only the wrapped listener to stay consistent with equals; a null listener gives
         * Objects.hash on a one-element array holding null, which is 31.
         */
        @Override
        public int hashCode() {
            return Objects.hash(this.trustGroupChangeListenerSdk);
        }

        @Override
        public void onGroupCreate(String groupId, int groupType) {
        }

        @Override
        public void onGroupRemove(String groupId, int groupType) {
        }

        @Override
        public void onMemberAddedIn(String groupId, int groupType, List<String> members) {
        }

        @Override
        public void onMemberExit(String groupId, int groupType, List<String> members) {
        }
    }

    private class CreateNonIdGroupCallbackAdapter extends ICreateNonIdGroupCallback.Stub {
        public CreateNonIdGroupCallbackSdk createNonIdGroupCallbackSdk;

        public CreateNonIdGroupCallbackAdapter(CreateNonIdGroupCallbackSdk callbackSdk) {
        }

        @Override
        public void onGroupCreateFinish(String groupId) {
        }
    }

    public interface CreateNonIdGroupCallbackSdk {
    }

    public interface TrustGroupChangeListenerSdk {
    }
}
