/*
 * Builds the info window for a marker on the nearby map. It gets the marker's cluster item from
 * the renderer, shows the venue's name and city/state, and adds the distance in miles when a
 * current location is known. The constructor inflates a single view, which is reused and returned
 * for every marker, so each call overwrites the previous contents. getInfoContents returns null
 * because getInfoWindow always supplies the whole window.
 */
package com.dranotix.mobile.android.library.nearby;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.obrenor.app.model.LatLon;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.datamodel.SearchResultsVenueData;

public class NearByClusterItemInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
{
	private NearByCustomRenderer renderer;
	private View contentsView;

	public NearByClusterItemInfoWindowAdapter(NearByCustomRenderer renderer, Context context)
	{
		this.renderer = renderer;
		// The context must be an Activity, or this cast throws ClassCastException.
		contentsView = ((Activity)context).getLayoutInflater().inflate(R.layout.near_by_venue_popup, null);
	}

	@Override
	public View getInfoWindow(Marker marker)
	{
		final SearchResultsVenueData venue = renderer.getClusterItem(marker).getEvent().venue();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ImageView) contentsView.findViewById(R.id.venue_icon)).getLayoutParams();
		// Converts 16dp to pixels; for example, at density 2.0 this gives 32 px, and the int cast
		// drops any fraction.
		int rightMarginInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, contentsView.getResources().getDisplayMetrics());
		// Only the right margin changes; the other three keep the values from the layout.
		layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, rightMarginInPixels, layoutParams.bottomMargin);
		View venuePopup = contentsView.findViewById(R.id.venue);
		((TextView) venuePopup.findViewById(R.id.venue_attraction_name)).setText(venue.name());

		TextView venue_address = (TextView) venuePopup.findViewById(R.id.venue_location);
		// Null means no location is available, so only city/state is shown.
		LatLon loc = MarketLocationManager.INSTANCE.getCurrentLocation(venue_address.getContext());
		String address = "";
		if (loc == null)
		{
			address = venue.address().venueCityState();
		}
		else
		{
			double distance = ToolkitHelper.getDistanceFromInMiles(loc.getLat(), loc.getLon(), venue.latitude(), venue.longitude());
			// Two spaces separate city/state from the distance. The distance has one decimal
			// place, so 3.46 becomes "3.5 mi", and String.format uses the default locale's decimal
			// separator.
			address = venue.address().venueCityState() + "  " + String.format("%.1f", distance) + " mi";
		}
		venue_address.setText(address);
		// The same view instance is returned for every marker.
		return contentsView;
	}

	@Override
	public View getInfoContents(Marker marker)
	{
		//Not used
		return null;
	}
}
