package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ListScreenTest extends Phone {
    @Test
    public void startShowsTheListInGroups() throws Exception {
        TreeCanvas first = (TreeCanvas) Application.instance.screens.elementAt(0);
        assertEquals("Fruit (2/3)\n  Apple\n  banana\nTools (2/2)\n  Hammer\n  saw\nAgenda\nzebra notes\n",
                labels(first));
    }
}
