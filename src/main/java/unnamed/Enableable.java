/*
 * Lets list items report whether they are enabled; TextItem and ViewItem implement it.
 */
package unnamed;

public interface Enableable
{
    boolean isEnabled();
}
