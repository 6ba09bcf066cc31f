// Stand-in for the DiDi ride SDK (a ride-hailing service, not served): the ride page the app
// extends; it shows the page that the app's subclass lays out, nothing is booked.
package com.sdu.didi.openapi;

import android.app.Activity;

public class DiDiWebActivity extends Activity {
}
