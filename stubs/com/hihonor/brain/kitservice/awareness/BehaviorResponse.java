// Stand-in for the suggestion (brain) kit's com.hihonor.brain.kitservice.awareness.BehaviorResponse:
// the answer to a behaviour query; only the type is named.
package com.hihonor.brain.kitservice.awareness;

public class BehaviorResponse {
}
