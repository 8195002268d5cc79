package com.tormevex.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;

import com.tormevex.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The load-more footer asks for the next page once per load, as the query screens page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EListViewTest {

    /**
     * Counts onLoadMore calls. A click while a load is pending must not add to it.
     */
    private int loads;

    @Test
    public void footerAsksForNextPageOncePerLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EListView list = new EListView(activity);
        activity.setContentView(list);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b")));
        // Load-more starts off, which must leave the footer content GONE, as checked below.
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);
        list.setXListViewListener(new EListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        // One header row comes first: callers subtract 1 from list positions.
        assertEquals("a", list.getItemAtPosition(1));
        View more = list.findViewById(R.id.elistview_footer_content);
        assertEquals(View.GONE, more.getVisibility());

        list.setPullLoadEnable(true);   // a full page arrived
        more.performClick();
        more.performClick();            // still loading: no second request
        assertEquals(1, loads);
        // Ending the load is what lets the next click ask for another page.
        list.stopLoadMore();
        more.performClick();
        assertEquals(2, loads);
    }
}
