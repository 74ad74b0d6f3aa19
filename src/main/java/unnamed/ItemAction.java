/*
 * Something an item can run, such as opening its linked list.
 */
package unnamed;

public interface ItemAction {
    void execute();
}
