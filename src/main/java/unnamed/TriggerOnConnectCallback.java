/*
 * Runs one brain trigger when the service connects. onConnect calls executeTrigger with the stored
 * trigger name, the fixed tag "StAsm", params, callback and timeout, then disconnects and logs the
 * boolean result.
 */
package unnamed;

import android.util.ArrayMap;

import com.hihonor.brain.BrainCallback;
import com.hihonor.brain.BrainClient;
import com.hihonor.brain.ServiceConnectCallback;

import java.util.Map;

public final class TriggerOnConnectCallback implements ServiceConnectCallback {

	public final String sourceTag;

	public final Map params;

	public final BrainCallback callback;

	public final long timeoutMs;

	public final String triggerName;

	public final BrainClient client;

	public TriggerOnConnectCallback(BrainClient client,String triggerName,ArrayMap params,BrainCallback callback,long timeoutMs) {
this.client=client;
	this.triggerName=triggerName;
	this.sourceTag="StAsm";
	this.params=params;
	this.callback=callback;
	this.timeoutMs=timeoutMs;
	}

	@Override
	public final void onConnect() {
BrainClient brainClient = this.client;
	String trigger=this.triggerName;
	String tag=this.sourceTag;
	Map triggerParams=this.params;
	BrainCallback brainCallback=this.callback;
	long timeout=this.timeoutMs;
	HandoffUtils.logHandoverDebug("HandoffDecisionManager");
	boolean result = brainClient.executeTrigger(trigger,tag,triggerParams,brainCallback,timeout);

	// Disconnect follows executeTrigger whatever it returned, so the connection is released after
	// one trigger and the result is logged afterwards.
	brainClient.disconnect();
	HandoffUtils.logHandoverInfo("HandoffDecisionManager","executeTrigger:  result = "+result);
	}
}
