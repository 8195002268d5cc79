/*
 * A fragment with no logic of its own: onCreateView inflates the bookmarker layout without
 * attaching it to the container, and the fragment manager attaches it.
 */
package com.tormevex.tbook.local;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.tbook.ResourceIds;

public class BookMarkerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.Layout.rbook_bookmarker_fragment, container, false);
    }

}
