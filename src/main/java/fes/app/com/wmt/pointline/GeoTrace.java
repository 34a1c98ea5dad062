/*
 * Collects location fixes into the trace list and hands them to dynamic_form as strings: a single
 * point with Flag 1, a polygon with Flag 2 and its area in hectares, or a polyline with Flag 3 and
 * its length in metres. Points come from currentFix, which reads the last known GPS or network
 * fix. The gps listener registered in onResume and removed in onPause only keeps the GPS provider
 * producing fresh fixes. Every navigation goes through open, which finishes this activity, so the
 * collected trace is dropped whenever another screen opens.
 */
package fes.app.com.wmt.pointline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.location.LocationListenerCompat;

import java.util.ArrayList;

import fes.app.com.wmt.Map.Login;
import fes.app.com.wmt.Map.MapSettings;
import fes.app.com.wmt.R;

/**
 * Home screen: records a point or a polygon/polyline trace from the current fix and opens
 * dynamic_form with it; opens saved and synced forms, settings, and logs out. Every screen it
 * opens comes back by starting GeoTrace again, so it finishes itself when it opens one.
 */
public class GeoTrace extends AppCompatActivity {

    /**
     * Holds the fixes in tap order. The same fix can be added twice if no newer one has arrived
     * between taps.
     */
    ArrayList<Location> trace = new ArrayList<>();
    TextView txtTrace;
    // Keeps GPS running while the screen is shown; the points are still read from the last known fix.
    LocationListenerCompat gps = new LocationListenerCompat() {
        @Override
        public void onLocationChanged(Location location) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geotrace_layout);
        txtTrace = findViewById(R.id.geo_points);

        findViewById(R.id.geopoint_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no fix exists, currentFix has already shown a toast, so the click does
                // nothing more.
                Location l = currentFix();
                if (l != null) {
                    Intent i = new Intent(GeoTrace.this, dynamic_form.class);
                    i.putExtra("Flag", 1);
                    // The point travels as one "lat lng alt acc" string.
                    i.putExtra("GeoPoint", format(l));
                    open(i);
                }
            }
        });
        findViewById(R.id.gps_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Location l = currentFix();
                if (l != null) {
                    trace.add(l);
                    // The view shows the count, then each point on its own line; for example, two
                    // taps show "2 points" followed by two "lat lng alt acc" lines, the first
                    // ending in ";".
                    txtTrace.setText(trace.size() + " points\n" + joined(";\n"));
                }
            }
        });
        findViewById(R.id.geotrace_clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trace.clear();
                txtTrace.setText("No trace points");
            }
        });
        findViewById(R.id.polygon_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three points are the fewest that enclose an area; with fewer, the shoelace sum
                // is zero.
                if (trace.size() < 3) {
                    Toast.makeText(GeoTrace.this, "A polygon needs at least 3 points", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent i = new Intent(GeoTrace.this, dynamic_form.class);
                i.putExtra("Flag", 2);
                i.putExtra("GeoTrace", joined(";"));
                // The square metres are divided by 10000 to give hectares, so 25000 m² becomes
                // "2.50". String.format uses the default locale, so the decimal mark may be a
                // comma.
                i.putExtra("polygon_area", String.format("%.2f", areaSquareMetres() / 10000));
                open(i);
            }
        });
        findViewById(R.id.polyline_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trace.size() < 2) {
                    Toast.makeText(GeoTrace.this, "A polyline needs at least 2 points", Toast.LENGTH_LONG).show();
                    return;
                }
                // distanceBetween writes its result into d[0], so one array serves every segment.
                // Segments are summed in tap order and, unlike the polygon, the line is not closed
                // back to the first point.
                float[] d = new float[1];
                double metres = 0;
                for (int k = 1; k < trace.size(); k++) {
                    Location.distanceBetween(trace.get(k - 1).getLatitude(), trace.get(k - 1).getLongitude(),
                            trace.get(k).getLatitude(), trace.get(k).getLongitude(), d);
                    metres += d[0];
                }
                Intent i = new Intent(GeoTrace.this, dynamic_form.class);
                i.putExtra("Flag", 3);
                i.putExtra("GeoTrace", joined(";"));
                // The length is in metres with two decimals; for example, segments of 10.004 and
                // 5.5 give "15.50".
                i.putExtra("polyline_distance", String.format("%.2f", metres));
                open(i);
            }
        });
        findViewById(R.id.saved_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both list screens use Savedform_mapping, and the type extra selects saved or
                // synced forms.
                open(new Intent(GeoTrace.this, Savedform_mapping.class).putExtra("type", "saved"));
            }
        });
        findViewById(R.id.synced_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(GeoTrace.this, Savedform_mapping.class).putExtra("type", "synced"));
            }
        });
        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(GeoTrace.this, MapSettings.class));
            }
        });
        findViewById(R.id.Logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SplashScreen opens GeoTrace only while user_flag is 2.
                getSharedPreferences("Registration", Context.MODE_PRIVATE).edit().putInt("user_flag", 0).apply();
                // Because open finishes GeoTrace, pressing back on Login does not return to the
                // home screen.
                open(new Intent(GeoTrace.this, Login.class));
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        // Asks for updates every 1000 ms with no minimum distance. Without location permission,
        // the SecurityException is caught and logged, and currentFix will then find no fix either.
        try {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gps);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gps);
    }

    private void open(Intent i) {
        startActivity(i);
        finish();
    }

    /**
     * The last known GPS fix, else the last known network fix; null (with a message) when there is none.
     */
    @SuppressLint("MissingPermission")
    private Location currentFix() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location l = null;
        try {
            // GPS is tried first because the running gps listener keeps its last fix fresh. The
            // network fix is used only when GPS has none.
            l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (l == null) {
                l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (l == null) {
            Toast.makeText(this, "No location fix yet", Toast.LENGTH_LONG).show();
        }
        return l;
    }

    /**
     * "lat lng alt acc", as User_Registration.displayLocation builds it.
     */
    private static String format(Location l) {
        // Latitude and longitude keep full double precision through string concatenation, while
        // altitude and accuracy are rounded to two decimals.
        return l.getLatitude() + " " + l.getLongitude() + " " + String.format("%.2f", l.getAltitude()) + " " + String.format("%.2f", l.getAccuracy());
    }

    private String joined(String separator) {
        ArrayList<String> points = new ArrayList<>();
        for (Location l : trace) {
            points.add(format(l));
        }
        // An empty trace gives an empty string.
        return TextUtils.join(separator, points);
    }

    /**
     * Shoelace area of the trace projected onto a plane (metres east and north of the first
     * point, on a sphere of radius 6371009 m), in square metres.
     */
    private double areaSquareMetres() {
        // Projects each point to metres east and north of the first point. Longitude is scaled by
        // cos(lat0) so that east–west distances shrink away from the equator.
        double r = 6371009, lat0 = trace.get(0).getLatitude(), lng0 = trace.get(0).getLongitude();
        double cos = Math.cos(Math.toRadians(lat0)), sum = 0;
        for (int k = 0; k < trace.size(); k++) {
            // The modulo wraps the last point back to the first, which closes the ring without
            // storing the first point twice.
            Location a = trace.get(k), b = trace.get((k + 1) % trace.size());
            double xa = Math.toRadians(a.getLongitude() - lng0) * cos * r, ya = Math.toRadians(a.getLatitude() - lat0) * r;
            double xb = Math.toRadians(b.getLongitude() - lng0) * cos * r, yb = Math.toRadians(b.getLatitude() - lat0) * r;
            // Worked example: corners at (0,0), (100,0), (100,100) and (0,100) metres give a sum
            // of 20000, an area of 10000 m², and "1.00" hectare.
            sum += xa * yb - xb * ya;
        }
        // Taking the absolute value makes the area the same whether the points were tapped
        // clockwise or counter-clockwise.
        return Math.abs(sum) / 2;
    }
}
