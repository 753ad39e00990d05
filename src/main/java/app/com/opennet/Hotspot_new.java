/*
 * Shows a Google map of nearby hotspots and lets the user search for a place name. On resume, the
 * device location from FatchHotSpot feeds a FetchHotSoptValue task that downloads hotspot JSON for
 * those coordinates, parses it into the static nearPlaces list and drops a red marker for each
 * place. A typed search instead geocodes the text through SearchData and marks that single point.
 * The latitude and longitude fields are shared by the fragment, the background step and the marker
 * loop, and markers are drawn only after the map has been set up.
 */
package app.com.opennet;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.superwifi.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import mig.Route.map.FatchHotSpot;
import mig.Route.map.Place;
import mig.Route.map.SearchData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hotspot_new extends Fragment {

    private EditText search;
    private ImageView searchbutton;
    /**
     * Set only when Google Play services reports SUCCESS; every task launch from search or resume
     * is gated on it.
     */
    private boolean isMapSupported = false;
    Location location;
    Context context;
    private GoogleMap mapView;
    /**
     * Static, so the list is shared by every instance of this fragment; onPreExecute clears it and
     * the hotspot fetch replaces it.
     */
    public static List<Place> nearPlaces;
    private FatchHotSpot fatchHotSpot;
    /**
     * Becomes true only if mapinitailise runs to its end without throwing, so onPostExecute skips
     * all drawing when the map could not be set up.
     */
    private boolean mapLoaded=false;

    /**
     * Centre used for the hotspot request, reassigned from the device location, from a geocoded
     * search and from each place in the marker loop.
     */
    double latitude;
    double longitude;
    /**
     * One-element output array that Location.distanceBetween requires, reused for every parsed
     * place.
     */
    float distance[];

    public Hotspot_new() {
        // Required empty public constructor
        distance = new float[1];

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Inflate layout

         View v=inflater.inflate(R.layout.hotspot_opennet,container, false);

        search = (EditText) v.findViewById(R.id.searchdata);
        searchbutton = (ImageView) v.findViewById(R.id.search_button);
        fatchHotSpot = new FatchHotSpot(getActivity());
        location = fatchHotSpot.getLocation();
        context = getActivity();
        //Initialize MapView at here
        try {
            // Any failure here, including a null map, is swallowed and leaves mapLoaded false.
            MapsInitializer.initialize(getActivity());
            mapinitailise(v);
        }catch (Exception e1)
        {

        }


        // When services are missing or outdated the library's error dialog is shown with request
        // code 1, and isMapSupported stays false.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (status == ConnectionResult.SUCCESS) {
            isMapSupported = true;
        } else {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 1);
            if (dialog != null) {
                dialog.show();
            }
        }
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so the
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String location = search.getText().toString().trim();
                    hideKeyboard(v);
                    // A blank query is ignored, because an empty argument would make the task
                    // fetch hotspots around the last centre instead of geocoding.
                    if (!location.equalsIgnoreCase("")) {
                        try {
                            if (isMapSupported) {
                                new FetchHotSoptValue().execute(location);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                return false;

            }
        });
        // Same path as the keyboard search action, hiding the keyboard first.
        searchbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String location = search.getText().toString().trim();
                hideKeyboard(v);
                if (!location.equalsIgnoreCase("")) {
                    try {
                        if (isMapSupported) {
                            new FetchHotSoptValue().execute(location);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });





        return v;


    }

    private void mapinitailise(View v) {

        // getMap can return null, in which case the next line throws and the caller's catch leaves
        // mapLoaded false.
        mapView = ((com.google.android.gms.maps.SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView)).getMap();
        mapView.getUiSettings().setZoomControlsEnabled(true);

        mapView.setMyLocationEnabled(true);

        mapLoaded=true;

    }

    public void hideKeyboard(View view) {
        // The token of the passed view identifies the window whose soft keyboard is hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Turns the hotspot JSON array into Place objects, copying the string fields and adding the
     * distance from the given point. Any exception stops parsing and returns the places added so
     * far, so a bad response gives a short or empty list rather than null.
     */
    private List<Place> getPlaceData(String response, String lati, String longi) {
        ArrayList<Place> d = new ArrayList<Place>();
        JSONObject oneObject;
        JSONArray jsonArray;

        try {
            jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {

                oneObject = jsonArray.getJSONObject(i);
                Place place = new Place();
                place.id = oneObject.getString("id");
                place.placeName = oneObject.getString("hotspotname");
                place.latitude = oneObject.getString("latitude");
                place.longitude = oneObject.getString("longitude");
                place.signalstrength = oneObject.getString("signalstrength");
                place.linkspeed = oneObject.getString("linkspeed");
                place.securityType = oneObject.getString("securitytype");
                Location.distanceBetween(Double.valueOf(lati), Double.valueOf(longi), Double.valueOf(oneObject.getString("latitude")), Double.valueOf(oneObject.getString("longitude")), distance);
                // distanceBetween writes metres into distance[0]; dividing by 1000 gives
                // kilometres, so 2500 m is stored as the string 2.5.
                place.distance = "" + (distance[0] / 1000);
                d.add(place);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return d;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location is reread on each resume; with no fix nothing is fetched and the map keeps its
        // earlier markers.
        location = fatchHotSpot.getLocation();
        if (location != null) {
            if (isMapSupported) {

                latitude = location.getLatitude();
                longitude = location.getLongitude();

                // An empty argument tells the task to fetch hotspots around these coordinates
                // rather than geocode text.
                new FetchHotSoptValue().execute("");
            }
        }

    }


    /**
     * Does either a geocode or a hotspot fetch off the UI thread, and its return value picks the
     * drawing mode: null means draw nearPlaces, a non-null query means mark the searched point.
     */
    class FetchHotSoptValue extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the background step starts, so places from an earlier
            // run are not redrawn with a new result.
            if (nearPlaces != null) {
                nearPlaces.clear();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            String response;
            // For a search, the centre changes only if the geocoder returns at least two values;
            // otherwise the previous centre is marked. No hotspots are fetched on this path.
            if (!params[0].equalsIgnoreCase("")) {
                ArrayList<Double> getGeo = SearchData.getLatLong(SearchData.getLocationInfo(params[0]));
                if (getGeo != null && getGeo.size() > 1) {
                    latitude = getGeo.get(0);
                    longitude = getGeo.get(1);
                }
                return params[0];
            } else {
                response = null;
            }

            // The centre is passed as text, and the same text is used as the origin for each
            // place's distance.
            String jsonresponse = fatchHotSpot.fetchHotSpot("" + latitude, "" + longitude);
            nearPlaces = getPlaceData(jsonresponse, "" + latitude, "" + longitude);
            return response;

        }

        @Override
        protected void onPostExecute(String jsonresponse) {
            super.onPostExecute(jsonresponse);

            // Example: a resume that loads three places adds three red markers, and each pass
            // animates the camera, so it ends on the third place at zoom 12 with latitude and
            // longitude left holding that place's coordinates.
            if (nearPlaces != null && jsonresponse == null && mapLoaded) {
                for (int j = 0; j < nearPlaces.size(); j++) {
                    latitude = Double.parseDouble(nearPlaces.get(j).latitude);
                    longitude = Double.parseDouble(nearPlaces.get(j).longitude);
                    BitmapDescriptor bitmapDescriptor;
                    bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);

                    if (mapView != null) {

                        MarkerOptions marker = new MarkerOptions();
                        if (bitmapDescriptor != null) {
                            marker.icon(bitmapDescriptor);
                            marker.position(new LatLng(latitude, longitude)).title(nearPlaces.get(j).placeName);

                            mapView.addMarker(marker);

                        }


                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(latitude, longitude)) // Sets the center of the map to location user
                                .zoom(12) // Sets the zoom
                                .build(); // Creates a CameraPosition from the builder
                        mapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    }
                }

            } else {
                // Reached for a search result, titled with the query; also reached when the result
                // is null but nearPlaces is null, giving an untitled marker at the current centre.
                if(mapLoaded) {
                    try {
                        MarkerOptions marker = new MarkerOptions();
                        marker.position(new LatLng(latitude, longitude)).title(jsonresponse);

                        // Icon errors are ignored so the marker is still added, keeping its
                        // default icon.
                        try {
                            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                        } catch (NullPointerException p) {

                        } catch (Exception e) {

                        }
                        mapView.addMarker(marker);
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(latitude, longitude)) // Sets the center of the map to location user
                                .zoom(12) // Sets the zoom
                                .build(); // Creates a CameraPosition from the builder
                        mapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }catch (Exception e)
                    {

                    }

                }
            }
        }
    }


}
