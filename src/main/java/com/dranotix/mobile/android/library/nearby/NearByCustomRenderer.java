package com.dranotix.mobile.android.library.nearby;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.dranotix.mobile.android.library.R;

/**
 * Draws events as pins; nearby pins merge into clusters only while the map is zoomed out.
 */
public class NearByCustomRenderer<T extends NearByClusterItem> extends DefaultClusterRenderer<T> {

    /**
     * From this zoom level in, every event gets its own pin.
     */
    private static final float MIN_ZOOM_WITHOUT_CLUSTERS = 14.0f;

    private float zoom;

    public NearByCustomRenderer(Fragment fragment, GoogleMap map, ClusterManager<T> clusterManager) {
        super(fragment.getContext(), map, clusterManager);
        zoom = map.getCameraPosition().zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * Typed by this class's bound, so callers holding the raw renderer get a NearByClusterItem.
     */
    @Override
    public T getClusterItem(Marker marker) {
        return super.getClusterItem(marker);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return zoom < MIN_ZOOM_WITHOUT_CLUSTERS && super.shouldRenderAsCluster(cluster);
    }

    @Override
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.event_pin));
    }
}
