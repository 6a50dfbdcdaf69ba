package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

public class HomeScreenTest extends StandInTestBase {

    @Test
    public void homeListsFeedbackFaqAndWhatsNew() {
        BetterHQ home = launchHome();
        RecyclerView list = home.findViewById(R.id.rv_bhqhome);
        idle();
        assertEquals(3, list.getChildCount());
        String[] expected = {"Feedback", "FAQ", "What's New"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_home_item)).getText().toString());
        }
    }
}
