// Stand-in for ORMMA's OrmmaActionHandler, the activity that plays an ad's media: it plays nothing;
// finish() is the Activity's own.
package com.zentazo.mobi.vserv.org.ormma.view;

import android.app.Activity;

public class OrmmaActionHandler extends Activity {
}
