package unnamed;

/**
 * Abstract class for GUI progress handler
 *
 */
public abstract class ProgressHandler {

  private String name;
  /**
   * Public with no setter here, so it is set through the constructors or directly. The default is
   * false.
   */
  public boolean enabled = false;

  public abstract String getLabel();
  public abstract void setLabel(String label);


  /**
   * constructor with name "FILE"
   *
   */
  public ProgressHandler(){
    this("FILE", false); // default name to be FILE
  }

  /**
   * constructor with name given
   *
   * @param name display name prefix
   * @param enabled boolean
   */
  public ProgressHandler(String name, boolean enabled) {
    this.name = name;
    this.enabled = enabled;
  }

  /** constructor with name given, not enabled */
  public ProgressHandler(String name) {
    this(name, false);
  }


  /** get progress name */
  public final String getName(){
    return this.name;
  }

  /** set progress name */
  public final void setName(String name) {
    this.name = name;
  }

  /** get enabled */
  public final boolean isEnabled() {
    return this.enabled;
  }

  /** toString */
  public String toString() {
    // Display text comes from the subclass label, so lists and combos show getLabel().
    return this.getLabel();
  }
}
