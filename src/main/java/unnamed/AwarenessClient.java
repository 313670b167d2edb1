package unnamed;

/**
 * The suggestion kit's awareness client: the outer class of AwarenessClient$3 (init result) and
 * AwarenessClient$4 (behavior result), which are the binder callbacks it hands to the kit.
 */
public final class AwarenessClient {
}
