/*
 * Reads its rows like any ItemList and keeps the item whose link opened it, which getOwner
 * returns.
 */
package unnamed;

/**
 * A list opened from an item of another list, its owner.
 */
public final class LinkedItemList extends ItemList {
    private final ListItem owner;

    public LinkedItemList(String resource, ListItem owner) {
        super(resource);
        this.owner = owner;
    }

    public final ListItem getOwner() {
        return owner;
    }
}
