/*
 * Abstract provider whose subclasses supply a ProviderResult through getResult; the constructors
 * and init keep no state.
 */
package unnamed;

public abstract class ResultProvider {
  public ResultProvider() {
    this(new ProviderResult());
  }

  public ResultProvider(ProviderResult result) {
  }

  public final void init() {
  }

  public abstract ProviderResult getResult();
}
