/*
 * Robolectric test that wraps an ArrayAdapter in TataAdAdapter with fixed ad positions 1 and 3 and
 * a renderer, calls loadAds and then checks the list as shown. It asserts the count equals the
 * four source rows, each row renders its own book at the same position, and getOriginalPosition
 * maps every clicked position back to its book. It then adds a fifth book and checks the counts
 * follow the source adapter's change notice.
 */
package com.tormevex.sdk.nativeads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TataAdAdapterTest {

    /** Wraps a list the way the list screens do (fixed ad positions, loadAds) and clicks its rows. */
    @Test
    public void wrappedListShowsAndMapsExactlyItsOwnRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Mutable, since the test appends to it later; the ArrayAdapter reads this same list.
        final List<String> books = new ArrayList<String>(Arrays.asList("A", "B", "C", "D"));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, books);
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        // Positions 1 and 3 are registered, yet the asserts below expect exactly four rows with
        // the books in place, so no ad occupies them in this setup.
        builder.addFixedPosition(1);
        builder.addFixedPosition(3);
        final TataAdAdapter adAdapter = new TataAdAdapter(activity, adapter, builder.build());
        adAdapter.registerAdRenderer(new TataNativeAdRenderer(
                new ViewBinder.Builder(android.R.layout.simple_list_item_1).titleId(android.R.id.text1).build()));
        adAdapter.loadAds("YOUR_AD_UNIT_ID");
        // Runs whatever loadAds posted to the main looper before the list is built and checked.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = new ListView(activity);
        list.setAdapter(adAdapter);
        final List<String> clicked = new ArrayList<String>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the list position through the adapter, so a click finds its book even where
                // ads would shift positions.
                clicked.add(books.get(adAdapter.getOriginalPosition(position)));
            }
        });
        // Attaching the list and idling lets it lay out and register as an observer of the
        // adapter.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, adAdapter.getCount());
        for (int i = 0; i < 4; i++) {
            TextView row = (TextView) adAdapter.getView(i, null, list);
            assertEquals(books.get(i), row.getText().toString());
            // performItemClick calls the listener with position i and the adapter's id for that
            // row.
            list.performItemClick(row, i, adAdapter.getItemId(i));
        }
        assertEquals(books, clicked);

        books.add("E");
        // The source adapter's notice has to pass through TataAdAdapter for the ListView to see
        // it; both counts go from 4 to 5.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(5, list.getCount());
    }
}
