package unnamed;

/**
 * The holder AppProperty keeps for its image view's wheel zoom; it is a MultiTypeHolder.
 */
public interface MultiChoiceHolder {
}
