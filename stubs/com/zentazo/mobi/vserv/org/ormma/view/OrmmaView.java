// Stand-in for ORMMA's OrmmaView, the rich-media ad view: a plain View that shows no ad.
package com.zentazo.mobi.vserv.org.ormma.view;

import android.content.Context;
import android.view.View;

public class OrmmaView extends View {
	public OrmmaView(final Context context) {
		super(context);
	}
}
