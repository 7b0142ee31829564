/*
 * Anything that reports whether it is selected.
 */
package unnamed;

public interface SelectableOption {
    boolean isSelected();
}
