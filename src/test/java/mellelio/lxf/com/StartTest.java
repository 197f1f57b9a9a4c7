/*
 * Checks a first start: MainActivity finishes at once and hands over to KemuActivity, whose list
 * fills from the test server with two subject groups, the second titled "报关员资格".
 */
package mellelio.lxf.com;

import android.app.Activity;
import android.widget.ExpandableListView;

import mellelio.lxf.com.activity.KemuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartOpensTheSubjectScreenWithTheServersSubjects() throws Exception {
        Host.server();
        MainActivity main = Host.launch(MainActivity.class);
        assertTrue(main.isFinishing());
        Activity screen = Host.next();
        assertTrue(screen instanceof KemuActivity);
        final ExpandableListView list = screen.findViewById(R.id.kemu_lv);
        // The list loads from the server, so the test waits for the adapter and both groups before
        // reading row texts.
        Host.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("报关员资格", Host.texts(list).get(1));
    }
}
