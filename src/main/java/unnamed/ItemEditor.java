/*
 * Builds a form from an item, and edit pushes it onto the application's screen stack. On OK it
 * writes the label and the chosen group back into the item, then tells the list screen beneath it.
 * Choice 0 means no group, and choice i+1 stands for the group at i in the list's groups.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * A form that edits an item's label and group, and hands the change to the list screen it was
 * opened from.
 */
public final class ItemEditor extends Form implements CommandListener {
    private final ListItem item;
    private final TextField label;
    private final ChoiceGroup group = new ChoiceGroup("Group", Choice.EXCLUSIVE);
    private TreeCanvas screen;

    ItemEditor(ListItem item) {
        super("Edit");
        this.item = item;
        label = new TextField("Label", item.getLabel(), 256, TextField.ANY);
        group.append("None", null);

        Vector groups = item.getList().groups;

        for (int i = 0; i < groups.size(); i++) {
            ItemGroup each = (ItemGroup) groups.elementAt(i);
            group.append(each.name, null);

            if (each.id == item.getGroupId()) {
                // The index is offset by one for the leading None; when no group matches, the
                // exclusive choice keeps its default first entry, None.
                group.setSelectedIndex(i + 1, true);
            }
        }

        append(label);
        append(group);
        addCommand(new Command("OK", Command.OK, 1));
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    public final void edit() {
        // Must be called while a TreeCanvas is the current screen, because show then pushes this
        // form over it.
        screen = (TreeCanvas) Application.instance.screens.lastElement();
        Application.instance.show(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Pops this form first, so the list is current again after both OK and Back; Back leaves
        // the item as it was.
        Application.instance.goBack();

        if (Command.OK == command.getCommandType()) {
            int index = group.getSelectedIndex();

            item.label = label.getString();
            // Index 0 maps back to -1, and index 3 maps to the id of the third group.
            item.groupId = 0 == index ? -1 : ((ItemGroup) item.getList().groups.elementAt(index - 1)).id;
            screen.changeItem(item, true);
        }
    }
}
