package com.jalsalia.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.jalsalia.mo.VillageMo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 4 and 5: the map screen, on the Baidu stand-ins' default fix and POI file. */
public class MapActivityTest extends AppTest {

    private static MapActivity located(MapActivity map) throws InterruptedException {
        waitFor(() -> !map.villageMos.isEmpty());
        return map;
    }

    private static List<String> names(MapActivity map) {
        List<String> names = new ArrayList<>();
        for (Object mo : map.villageMos) {
            names.add(((VillageMo) mo).getName());
        }
        return names;
    }

    /** Logged out, the location bar opens the map; it lists the 小区 within 1 km, nearest first; the chosen one is saved by Home. */
    @Test
    public void chosenNearbyAreaIsSavedByHome() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.map_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        MapActivity map = located(start(MapActivity.class, started.intent));
        assertEquals(Arrays.asList("人民路小区", "苏州小区A", "沧浪新村小区"), names(map));

        ListView list = (ListView) map.findViewById(R.id.map_address_listview);
        list.performItemClick(null, 1, 1);
        map.findViewById(R.id.choice_village_comformlayout).performClick();
        shadowOf(home).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        assertEquals("苏州小区A", setting("village_name"));
        assertEquals("苏州市姑苏区人民路260号", setting("street"));
        assertEquals("31.3045", setting("latitude"));
        assertEquals("120.6235", setting("longitude"));
    }

    /** A typed keyword lists the city's matches, even beyond 1 km; an unknown one brings back the nearby header. */
    @Test
    public void keywordListsCityMatchesAndUnknownOneShowsNearbyHeader() throws Exception {
        MapActivity map = located(start(MapActivity.class, null));
        View header = map.findViewById(R.id.nearby_string);
        map.address_edit.setText("石路");
        waitFor(() -> header.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("石路小区"), names(map));

        map.address_edit.setText("无此地点");
        waitFor(() -> header.getVisibility() == View.VISIBLE);
    }

    /** The locate button restarts the client, stopped after the first fix, and lists the areas of the new fix. */
    @Test
    public void locateButtonListsAreasOfNewFix() throws Exception {
        MapActivity map = located(start(MapActivity.class, null));
        System.setProperty("stub.location.latitude", "31.2310");
        System.setProperty("stub.location.longitude", "121.4510");
        try {
            map.findViewById(R.id.iv_loc).performClick();
            waitFor(() -> names(map).equals(Arrays.asList("静安小区")));
        } finally {
            System.clearProperty("stub.location.latitude");
            System.clearProperty("stub.location.longitude");
        }
    }
}
